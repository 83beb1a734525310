/*
 * Measures a row's children left to right in two passes, then places them using the horizontal
 * arrangement. With a bounded width, unweighted children are measured first, and each one shrinks
 * the width left over. Weighted children then split what remains by weight, each at a fixed width.
 * The summed widths plus spacing are clamped to the constraints and passed to the arrangement to
 * get x positions. Placement aligns each child vertically, using its own align modifier if it has
 * one, and adds any offset modifier.
 */
package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.modifier.WeightModifier
import io.github.telsaza.dispatch.modifier.applyToConstraints
import io.github.telsaza.dispatch.modifier.getOffset

internal class RowMeasurePolicy(
    private val horizontalArrangement: Arrangement.Horizontal,
    private val verticalAlignment: Alignment.Vertical,
) : MeasurePolicy {
    override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // With no children the row takes the constraints' minimum size.
        if (measurables.isEmpty()) {
            return MeasureResult(constraints.minWidth, constraints.minHeight)
        }

        val hasBoundedWidth = constraints.hasBoundedWidth
        val n = measurables.size

        // Collect weights for flex distribution.
        val weights = FloatArray(n) { Float.NaN }
        var totalWeight = 0f
        // Weights are read only when the width is bounded; otherwise every entry stays NaN and all
        // children are measured as unweighted.
        if (hasBoundedWidth) {
            for (i in 0 until n) {
                val weight = measurables[i].modifier
                    .firstOrNull(WeightModifier::class.java)
                    ?.weight
                if (weight != null) {
                    weights[i] = weight
                    totalWeight += weight
                }
            }
        }

        // First pass: measure non-weighted children.
        val placeables = arrayOfNulls<Placeable>(n)
        // Spacing counts only the gaps between children: spacing 8 with 4 children gives 24.
        val totalSpacing = horizontalArrangement.spacing * (n - 1).coerceAtLeast(0)
        var remainingWidth = if (hasBoundedWidth) {
            (constraints.maxWidth - totalSpacing).coerceAtLeast(0)
        } else {
            Int.MAX_VALUE
        }

        for (i in 0 until n) {
            // NaN marks an unweighted child; weighted children are left for the second pass.
            if (!weights[i].isNaN()) continue
            val measurable = measurables[i]
            val childConstraints = Constraints(
                minWidth = 0,
                maxWidth = if (hasBoundedWidth) remainingWidth else Int.MAX_VALUE,
                minHeight = 0,
                maxHeight = constraints.maxHeight,
            )
            val adjusted = measurable.modifier.applyToConstraints(childConstraints)
            val placeable = measurable.measure(adjusted)
            placeables[i] = placeable
            if (hasBoundedWidth) {
                // Clamped at zero so later children still get a non-negative max width after an
                // earlier child uses up the space.
                remainingWidth = (remainingWidth - placeable.width).coerceAtLeast(0)
            }
        }

        // Second pass: measure weighted children.
        val remaining = if (hasBoundedWidth) remainingWidth else Int.MAX_VALUE
        if (hasBoundedWidth && totalWeight > 0f) {
            for (i in 0 until n) {
                val weight = weights[i]
                if (weight.isNaN()) continue
                // The share is truncated: remaining 300 with weights 1 and 2 (total 3) gives 100
                // and 200, and dropped fractions can leave the widths summing below remaining.
                val childWidth = (remaining * weight / totalWeight).toInt()
                val childConstraints = Constraints(
                    minWidth = childWidth,
                    maxWidth = childWidth,
                    minHeight = 0,
                    maxHeight = constraints.maxHeight,
                )
                val measurable = measurables[i]
                val adjusted = measurable.modifier.applyToConstraints(childConstraints)
                placeables[i] = measurable.measure(adjusted)
            }
        }

        // Resolve final sizes.
        val sizes = IntArray(n)
        var totalChildWidth = 0
        var maxHeight = 0
        for (i in 0 until n) {
            // A child with no placeable, such as a weighted child when the width is unbounded,
            // keeps size 0 and adds nothing.
            val placeable = placeables[i] ?: continue
            sizes[i] = placeable.width
            totalChildWidth += placeable.width
            if (placeable.height > maxHeight) {
                maxHeight = placeable.height
            }
        }

        // With an unbounded width the row reports the raw sum of child widths and spacing.
        val resolvedWidth = if (hasBoundedWidth) {
            constraints.constrainWidth(totalChildWidth + totalSpacing)
        } else {
            totalChildWidth + totalSpacing
        }
        // The row is as tall as its tallest child, clamped to a bounded height; vertical alignment
        // works against that height.
        val resolvedHeight = if (constraints.hasBoundedHeight) {
            constraints.constrainHeight(maxHeight)
        } else {
            maxHeight
        }

        // Compute horizontal positions via arrangement.
        val childXPositions = horizontalArrangement.arrange(
            totalSize = resolvedWidth,
            sizes = sizes.toList(),
        )

        return MeasureResult(
            width = resolvedWidth,
            height = resolvedHeight,
        ) {
            for (i in 0 until n) {
                val placeable = placeables[i] ?: continue
                // A child's own alignment wins over the row's default.
                val align = measurables[i].modifier.rowAlign() ?: verticalAlignment
                // Uses x 0 if the arrangement returned fewer positions than there are children.
                val x = childXPositions.getOrElse(i) { 0 }
                val y = align.align(resolvedHeight, placeable.height)
                // The offset shifts only where the child is drawn, not its measured size or the
                // positions of its neighbours.
                val offset = measurables[i].modifier.getOffset()
                val finalX = if (offset != null) x + offset.x else x
                val finalY = if (offset != null) y + offset.y else y
                placeAt(placeable, finalX, finalY)
            }
        }
    }
}
