/*
 * Connects the Compose runtime to LayoutNode. AbstractApplier tracks the current parent as the
 * runtime moves down and up, and these overrides edit that parent's children list so it keeps the
 * composed order.
 */
package io.github.telsaza.dispatch.runtime

import androidx.compose.runtime.AbstractApplier
import io.github.telsaza.dispatch.layout.LayoutNode

/**
 * Applies a composition's changes to a tree of [LayoutNode]s under [root].
 */
public class DispatchNodeApplier(root: LayoutNode) : AbstractApplier<LayoutNode>(root) {
    /**
     * Inserts while descending, so a node is attached to its parent before its own children
     * arrive.
     */
    override fun insertTopDown(index: Int, instance: LayoutNode) {
        current.children.add(index, instance)
    }

    // Children are inserted top-down, so nothing is left to do bottom-up.
    override fun insertBottomUp(index: Int, instance: LayoutNode) {}

    override fun remove(index: Int, count: Int) {
        current.children.remove(index, count)
    }

    override fun move(from: Int, to: Int, count: Int) {
        current.children.move(from, to, count)
    }

    /**
     * Empties root when the composition is cleared; the whole subtree goes with it.
     */
    override fun onClear() {
        root.children.clear()
    }
}
