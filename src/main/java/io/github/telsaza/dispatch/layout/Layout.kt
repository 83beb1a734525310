package io.github.telsaza.dispatch.layout

import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import io.github.telsaza.dispatch.modifier.Modifier
import io.github.telsaza.dispatch.runtime.DispatchNodeApplier

/**
 * Emits a [LayoutNode] that places its children with [measurePolicy].
 *
 * @param modifier modifier chain applied to the node.
 * @param measurePolicy defines how the children are measured and positioned.
 * @param content the children to measure, emitted as further composition.
 */
@Composable
public fun Layout(
    modifier: Modifier = Modifier,
    measurePolicy: MeasurePolicy,
    content: @Composable () -> Unit,
) {
    // The node factory is remembered so the same lambda is reused across recompositions.
    val factory = remember { { LayoutNode("Layout") } }

    // The update block runs again only when the modifier or policy pair changes; the children
    // lambda is read at measure time, so later child changes are still seen.
    ComposeNode<LayoutNode, DispatchNodeApplier>(
        factory = factory,
        update = {
            set(Pair(modifier, measurePolicy)) { (m, policy) ->
                setDelegate(LayoutMeasurable(m, policy) { children })
            }
        },
        content = content,
    )
}
