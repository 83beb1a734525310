package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.modifier.applyToConstraints

/**
 * Layout policy for layout nodes that host exactly one [Measurable] child.
 *
 * Behavior: measure the child with `constraints` and its size modifiers; the wrapper's
 * size is the child's size; place the child at (0, 0). If no children are
 * present, lay out at the constraints' minimum size.
 */
internal class SingleChildMeasurePolicy : MeasurePolicy {
    override fun measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        if (measurables.isEmpty()) {
            return MeasureResult(constraints.minWidth, constraints.minHeight)
        }
        // Only the first child is measured and placed; any further children are ignored.
        val child = measurables.first()
        val placeable = child.measure(child.modifier.applyToConstraints(constraints))
        // The child's size is used as is, with no clamping to the incoming constraints.
        return MeasureResult(
            width = placeable.width,
            height = placeable.height,
            placementBlock = { placeAt(placeable, 0, 0) },
        )
    }
}
