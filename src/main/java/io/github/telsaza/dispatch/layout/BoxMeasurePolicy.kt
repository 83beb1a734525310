package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.layout.Alignment.Alignment2D
import io.github.telsaza.dispatch.modifier.applyToConstraints
import io.github.telsaza.dispatch.modifier.getOffset

/**
 * MeasurePolicy for the [Box] composable.
 *
 * ## Measurement algorithm
 *
 * 1. **Child constraints** — Each child is measured with the parent
 *    constraints but with minWidth/minHeight reset to 0 (children can
 *    be smaller than the parent).
 *
 * 2. **Per-child constraint modification** — The child's size modifiers
 *    are applied to its constraints before measurement.
 *
 * 3. **Layout size** — The box sizes itself to the largest child in
 *    each dimension, clamped to the parent constraints when they are bounded.
 *
 * 4. **Placement** — Each child is placed at its aligned position.
 *    Alignment is determined by the child's [BoxAlignModifier] (if
 *    present) or by the [contentAlignment] parameter. Pixel [OffsetModifier]
 *    is added on top after alignment.
 *
 * @property contentAlignment Default alignment for all children.
 */
internal class BoxMeasurePolicy(
    private val contentAlignment: Alignment2D
) : MeasurePolicy {

    override fun measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // With no children, such as a Spacer, the box takes the minimum size its constraints
        // allow.
        if (measurables.isEmpty()) {
            return MeasureResult(
                width = constraints.minWidth,
                height = constraints.minHeight
            )
        }

        // Phase 1: measure each child with loosened constraints
        val childConstraints = Constraints(0, constraints.maxWidth, 0, constraints.maxHeight)
        // Minimums are reset to zero so a child may be smaller than the box; its own size
        // modifiers can raise them again.
        val measuredPlaceables: List<Placeable> = measurables.map { measurable ->
            // Apply size modifiers (e.g. fillMaxSize) before measuring
            val modifiedConstraints = measurable.modifier.applyToConstraints(childConstraints)
            measurable.measure(modifiedConstraints)
        }

        // Phase 2: compute layout size from the largest dimensions
        var contentWidth = 0
        var contentHeight = 0
        // Each dimension takes its maximum separately: children of 100x20 and 40x60 give a 100x60
        // box.
        for (placeable in measuredPlaceables) {
            if (placeable.width > contentWidth) contentWidth = placeable.width
            if (placeable.height > contentHeight) contentHeight = placeable.height
        }
        // The content size is only clamped when the bound is finite; otherwise it is used as is.
        val layoutWidth = if (constraints.hasBoundedWidth) {
            constraints.constrainWidth(contentWidth)
        } else {
            contentWidth
        }
        val layoutHeight = if (constraints.hasBoundedHeight) {
            constraints.constrainHeight(contentHeight)
        } else {
            contentHeight
        }

        // Phase 3: place children at aligned positions
        return MeasureResult(
            width = layoutWidth,
            height = layoutHeight,
            placementBlock = {
                for (index in measuredPlaceables.indices) {
                    // The map keeps the order of the measurables, so the same index finds the
                    // matching modifier.
                    val placeable = measuredPlaceables[index]
                    val modifier = measurables[index].modifier

                    // Resolve alignment: per-child override -> Box default
                    val alignment = modifier.boxAlign() ?: contentAlignment

                    var x = alignment.horizontal.align(layoutWidth, placeable.width)
                    var y = alignment.vertical.align(layoutHeight, placeable.height)

                    // Add pixel offset if the child has an OffsetModifier
                    val offset = modifier.getOffset()
                    // The offset is added after alignment and is not clamped, so it can move a
                    // child outside the box.
                    if (offset != null) {
                        x += offset.x
                        y += offset.y
                    }
                    placeAt(placeable, x, y)
                }
            }
        )
    }
}
