package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.modifier.applyToConstraints

/**
 * Measure policy for [FlowColumn]: packs children into columns that wrap on the available height
 * (when bounded) or on the per-column item cap.
 *
 * Columns are placed horizontally with [horizontalArrangement] and each column's items vertically
 * with [verticalArrangement]. A bounded layout size is constrained to the parent constraints.
 */
internal class FlowColumnMeasurePolicy(
    private val verticalArrangement: Arrangement.Vertical,
    private val horizontalArrangement: Arrangement.Horizontal,
    private val maxItemsInEachColumn: Int,
) : MeasurePolicy {

    override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        if (measurables.isEmpty()) {
            // With no children the layout takes the smallest size the parent allows, and nothing
            // is placed.
            return MeasureResult(constraints.minWidth, constraints.minHeight)
        }

        val count = measurables.size
        // Children get loose constraints with minimum 0, so each one reports its own size, capped
        // by the parent's maximums.
        val childConstraints = Constraints(0, constraints.maxWidth, 0, constraints.maxHeight)
        val placeables = arrayOfNulls<Placeable>(count)
        val widths = IntArray(count)
        val heights = IntArray(count)
        for (i in 0 until count) {
            val p = measurables[i].measure(measurables[i].modifier.applyToConstraints(childConstraints))
            placeables[i] = p
            widths[i] = p.width
            heights[i] = p.height
        }

        // ── Wrap pass: pack into columns, wrapping on height (when bounded) or on the item cap. ──
        val limitHeight = constraints.hasBoundedHeight
        val maxH = constraints.maxHeight
        val vGap = verticalArrangement.spacing
        // A cap of zero or below is treated as 1, so each column still holds at least one item.
        val maxPerCol = maxItemsInEachColumn.coerceAtLeast(1)

        val colStarts = ArrayList<Int>()
        val colEnds = ArrayList<Int>() // exclusive
        var colStart = 0
        var colHeight = 0
        var colCount = 0
        for (i in 0 until count) {
            val h = heights[i]
            // The first item of a column is always accepted, even if it is taller than maxH, so an
            // oversized child gets a column to itself.
            if (colCount == 0) {
                colStart = i
                colHeight = h
                colCount = 1
            } else {
                // Example with maxH 100 and vGap 8: colHeight 60 plus an item of 30 gives 98,
                // which fits; an item of 40 gives 108, which wraps.
                val sameColumn = (!limitHeight || colHeight + vGap + h <= maxH) && colCount < maxPerCol
                if (sameColumn) {
                    colHeight += vGap + h
                    ++colCount
                } else {
                    colStarts.add(colStart); colEnds.add(i)
                    colStart = i; colHeight = h; colCount = 1
                }
            }
        }
        // Close the last column. Since count > 0 here, there is always at least one column.
        colStarts.add(colStart); colEnds.add(count)
        val numCols = colStarts.size

        // Each column is as tall as its stacked children and as wide as its widest child.
        val colWidths = IntArray(numCols)
        var naturalHeight = 0
        for (c in 0 until numCols) {
            var ch = 0
            var cw = 0
            var n = 0
            var index = colStarts[c]
            while (index < colEnds[c]) {
                if (n > 0) ch += vGap
                ch += heights[index]
                if (widths[index] > cw) cw = widths[index]
                ++n; ++index
            }
            colWidths[c] = cw
            if (ch > naturalHeight) naturalHeight = ch
        }

        val hGap = horizontalArrangement.spacing
        // Gaps go only between columns; 3 columns with hGap 4 add 8.
        var naturalWidth = hGap * (numCols - 1).coerceAtLeast(0)
        for (c in 0 until numCols) naturalWidth += colWidths[c]

        // An unbounded side keeps its natural size because there is no maximum to clamp to.
        val finalWidth = if (constraints.hasBoundedWidth) constraints.constrainWidth(naturalWidth) else naturalWidth
        val finalHeight = if (constraints.hasBoundedHeight) constraints.constrainHeight(naturalHeight) else naturalHeight

        // Columns are spread horizontally across the layout width.
        val columnXs = horizontalArrangement.arrange(finalWidth, colWidths.toList())

        return MeasureResult(finalWidth, finalHeight) {
            for (c in 0 until numCols) {
                val s = colStarts[c]
                val e = colEnds[c]
                val colHeights = ArrayList<Int>(e - s)
                for (index in s until e) colHeights.add(heights[index])
                // Each column is arranged on its own against the full layout height, so columns
                // can differ in vertical positions.
                val colYs = verticalArrangement.arrange(finalHeight, colHeights)
                // Fall back to 0 if the arrangement returns fewer positions than there are
                // columns.
                val cx = columnXs.getOrElse(c) { 0 }
                for (j in 0 until (e - s)) {
                    val p = placeables[s + j] ?: continue
                    placeAt(p, cx, colYs.getOrElse(j) { 0 })
                }
            }
        }
    }
}
