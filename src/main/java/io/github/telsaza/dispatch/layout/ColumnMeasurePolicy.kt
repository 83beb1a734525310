/*
 * Measures a column's children and places them from top to bottom. When the height is bounded,
 * children with a weight modifier are set aside. The rest are measured first against the parent's
 * max height. The height left after them and after the arrangement spacing is then split among the
 * weighted children by weight. The column is as wide as its widest child and as tall as the summed
 * heights plus spacing, clamped when bounded. Placement runs later, in the returned result's
 * block, using the arrangement's positions, each child's own or the container's horizontal
 * alignment, and any offset modifier.
 */
package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.modifier.WeightModifier
import io.github.telsaza.dispatch.modifier.applyToConstraints
import io.github.telsaza.dispatch.modifier.getOffset

/**
 * Two-pass measurement for `Column`:
 * 1. Measure unweighted children.
 * 2. Distribute remaining height to [WeightModifier]-tagged children proportional to weight.
 */
class ColumnMeasurePolicy(
    private val verticalArrangement: Arrangement.Vertical,
    private val horizontalAlignment: Alignment.Horizontal,
) : MeasurePolicy {

    override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        if (measurables.isEmpty()) {
            // With no children, the column takes the smallest size the constraints allow.
            return MeasureResult(width = constraints.minWidth, height = constraints.minHeight)
        }
        val hasBoundedHeight = constraints.hasBoundedHeight

        // Pass 1: extract weights.
        val weights = FloatArray(measurables.size) { Float.NaN }
        var totalWeight = 0f
        // Weights are read only under a bounded height; otherwise every entry stays NaN, so
        // weighted children are measured like any other child.
        if (hasBoundedHeight) {
            measurables.forEachIndexed { index, measurable ->
                val w = measurable.modifier.firstOrNull(WeightModifier::class.java)?.weight
                if (w != null) {
                    weights[index] = w
                    totalWeight += w
                }
            }
        }

        val placeables = arrayOfNulls<Placeable>(measurables.size)
        // Gaps fall only between children, so 3 children with spacing 8 give 16.
        val totalSpacing = (measurables.size - 1).coerceAtLeast(0) * verticalArrangement.spacing
        var fixedHeight = 0

        // Pass 2 (unweighted children): measure with the parent's max height.
        val childConstraints = Constraints(
            minWidth = 0,
            maxWidth = constraints.maxWidth,
            minHeight = 0,
            maxHeight = constraints.maxHeight,
        )
        // A NaN entry marks an unweighted child; its height adds to fixedHeight, which the
        // weighted pass subtracts before sharing out the rest.
        measurables.forEachIndexed { index, measurable ->
            if (weights[index].isNaN()) {
                val merged = measurable.modifier.applyToConstraints(childConstraints)
                val placeable = measurable.measure(merged)
                placeables[index] = placeable
                fixedHeight += placeable.height
            }
        }

        // Pass 3 (weighted children): distribute remaining.
        if (hasBoundedHeight && totalWeight > 0f) {
            // Clamping at zero means that when the fixed children overflow, weighted children get
            // zero height rather than a negative one.
            val remainingHeight = (constraints.maxHeight - fixedHeight - totalSpacing).coerceAtLeast(0)
            measurables.forEachIndexed { index, measurable ->
                val w = weights[index]
                if (!w.isNaN()) {
                    // Truncation can leave pixels unused: 100 px split over weights 1 and 2 gives
                    // 33 and 66.
                    val allocated = (remainingHeight * w / totalWeight).toInt()
                    // Equal min and max heights force the child to exactly its share.
                    val weightedConstraints = Constraints(
                        minWidth = 0,
                        maxWidth = constraints.maxWidth,
                        minHeight = allocated,
                        maxHeight = allocated,
                    )
                    val merged = measurable.modifier.applyToConstraints(weightedConstraints)
                    placeables[index] = measurable.measure(merged)
                }
            }
        }

        // Aggregate measured sizes.
        var totalH = 0
        var maxW = 0
        // A child with no placeable keeps size 0, so the indexes stay aligned with measurables
        // when passed to arrange.
        val sizes = IntArray(placeables.size)
        placeables.forEachIndexed { index, p ->
            if (p != null) {
                sizes[index] = p.height
                totalH += p.height
                if (p.width > maxW) maxW = p.width
            }
        }

        // The column is as wide as its widest child, clamped to a bounded width.
        val outputWidth = if (constraints.hasBoundedWidth) constraints.constrainWidth(maxW) else maxW
        // Spacing counts toward the height; with an unbounded height, the raw sum is reported
        // unclamped.
        val outputHeight = if (constraints.hasBoundedHeight) {
            constraints.constrainHeight(totalH + totalSpacing)
        } else {
            totalH + totalSpacing
        }

        val positions = verticalArrangement.arrange(outputHeight, sizes.toList())

        return MeasureResult(outputWidth, outputHeight) {
            placeables.forEachIndexed { index, placeable ->
                if (placeable == null) return@forEachIndexed
                // A child's own column alignment takes precedence over the container's.
                val perChildAlign = measurables[index].modifier.columnAlign()
                    ?: horizontalAlignment
                val x = perChildAlign.align(outputWidth, placeable.width)
                // Falls back to the top if the arrangement returns fewer positions than there are
                // children.
                val y = positions.getOrElse(index) { 0 }
                // An offset shifts only where the child is placed; it is not counted in the
                // column's size.
                val offset = measurables[index].modifier.getOffset()
                val finalX = if (offset != null) x + offset.x else x
                val finalY = if (offset != null) y + offset.y else y
                placeAt(placeable, finalX, finalY)
            }
        }
    }
}
