/*
 * Composes one screen into a bare root node, then measures and places the composed node by hand
 * and prints the tree depth-first. The node tree exists once setContent returns. Measuring has to
 * come before placing, because a node only places what its last measure returned.
 */
package io.github.telsaza.dispatch.example

import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.layout.Alignment
import io.github.telsaza.dispatch.layout.Arrangement
import io.github.telsaza.dispatch.layout.BannerLayout
import io.github.telsaza.dispatch.layout.Box
import io.github.telsaza.dispatch.layout.Column
import io.github.telsaza.dispatch.layout.FlowRow
import io.github.telsaza.dispatch.layout.LayoutNode
import io.github.telsaza.dispatch.layout.Row
import io.github.telsaza.dispatch.layout.Spacer
import io.github.telsaza.dispatch.modifier.Modifier
import io.github.telsaza.dispatch.modifier.size
import io.github.telsaza.dispatch.modifier.weight
import io.github.telsaza.dispatch.runtime.DispatchNodeApplier
import kotlin.coroutines.EmptyCoroutineContext

/** Composes a small screen, lays it out at 320x480 and prints every node's bounds. */
fun main() {
    val root = LayoutNode("root")
    val composition = Composition(DispatchNodeApplier(root), Recomposer(EmptyCoroutineContext))
    composition.setContent {
        BannerLayout(
            header = {
                Row(Modifier.size(320, 40), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    // The row has 320 - (24 + 120 + 24) = 152 pixels left. SpaceBetween splits
                    // them into two 76-pixel gaps, so the spacers start at x = 0, 100 and 296.
                    Spacer(Modifier.size(24, 24))
                    Spacer(Modifier.size(120, 20))
                    Spacer(Modifier.size(24, 24))
                }
            },
            footer = {
                Box(contentAlignment = Alignment.center) { Spacer(Modifier.size(320, 30)) }
            },
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8)) {
                Spacer(Modifier.size(320, 100))
                Spacer(Modifier.weight(1f))
                // Three 90-pixel items with 10-pixel gaps need 290 of the 320. A fourth would need
                // 390, so the five items wrap into two lines.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(10)) {
                    repeat(5) { Spacer(Modifier.size(90, 30)) }
                }
            }
        }
    }
    // The content emits exactly one top node, and single() returns it. root only collects what the
    // applier inserts.
    val screen = root.children.single()
    // Minimums of 0 let the screen come out smaller than 320x480. Placing at (0, 0) runs the
    // placement blocks down the tree, which set each node's x and y relative to its parent.
    screen.measure(Constraints(0, 320, 0, 480)).placeAt(0, 0)
    printTree(screen, 0)
    composition.dispose()
}

private fun printTree(node: LayoutNode, depth: Int) {
    println("${"  ".repeat(depth)}${node.name} x=${node.x} y=${node.y} ${node.width}x${node.height}")
    node.children.forEach { printTree(it, depth + 1) }
}
