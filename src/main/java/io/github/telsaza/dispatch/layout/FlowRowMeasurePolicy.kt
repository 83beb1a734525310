/*
 * Measures each child once against the incoming maximum size, then greedily groups the results
 * into lines of consecutive index ranges. Those ranges drive both the container size (the widest
 * line, and all line heights stacked with vertical spacing) and the placement block returned in
 * the result. Within each line the horizontal arrangement positions children across the final
 * width. The vertical arrangement positions whole lines across the final height.
 */
package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.modifier.applyToConstraints

/**
 * Flow-row measure policy: children are laid out left to right and wrap onto a new line when the
 * next child would not fit a bounded max width (item spacing counts) or the line already holds
 * [maxItemsInEachRow] items.
 */
internal class FlowRowMeasurePolicy(
    private val horizontalArrangement: Arrangement.Horizontal,
    private val verticalArrangement: Arrangement.Vertical,
    private val maxItemsInEachRow: Int,
) : MeasurePolicy {

    override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        if (measurables.isEmpty()) {
            // With no children the result is just the minimum size, with no placement block.
            return MeasureResult(constraints.minWidth, constraints.minHeight)
        }

        // Each child may take any size up to the incoming max; its own size modifiers narrow this.
        val childConstraints = Constraints(
            minWidth = 0,
            maxWidth = constraints.maxWidth,
            minHeight = 0,
            maxHeight = constraints.maxHeight,
        )
        val placeables = measurables.map { measurable ->
            measurable.measure(measurable.modifier.applyToConstraints(childConstraints))
        }

        val wrapByWidth = constraints.hasBoundedWidth
        val maxWidth = constraints.maxWidth
        val spacingH = horizontalArrangement.spacing
        // A limit of zero or below is treated as 1, so every child then gets its own line.
        val maxPerLine = maxItemsInEachRow.coerceAtLeast(1)

        // Group children into lines.
        val lineRanges = ArrayList<IntRange>()
        var start = 0
        var currentWidth = 0
        var itemsInLine = 0
        placeables.forEachIndexed { index, placeable ->
            if (itemsInLine == 0) {
                // The first child of a line is always accepted, even if it alone is wider than
                // maxWidth, so no line is ever empty.
                start = index
                currentWidth = placeable.width
                itemsInLine = 1
            } else {
                val exceedsWidth = wrapByWidth &&
                    currentWidth + spacingH + placeable.width > maxWidth
                val exceedsItems = itemsInLine >= maxPerLine
                if (!exceedsWidth && !exceedsItems) {
                    currentWidth += spacingH + placeable.width
                    itemsInLine++
                } else {
                    lineRanges += start until index
                    start = index
                    currentWidth = placeable.width
                    itemsInLine = 1
                }
            }
        }
        // Closes the last open line; since the list is non-empty, there is always at least one
        // range.
        lineRanges += start until placeables.size

        // A line of widths 10, 20 and 30 with spacing 8 gives 60 + 16 = 76.
        val lineWidths = lineRanges.map { range ->
            range.sumOf { placeables[it].width } + spacingH * (range.count() - 1).coerceAtLeast(0)
        }
        val lineHeights = lineRanges.map { range -> range.maxOf { placeables[it].height } }

        val totalWidth = lineWidths.maxOrNull() ?: 0
        val totalHeight = lineHeights.sum() +
            verticalArrangement.spacing * (lineRanges.size - 1).coerceAtLeast(0)

        // Unbounded dimensions keep the natural content size.
        val width = if (constraints.hasBoundedWidth) constraints.constrainWidth(totalWidth) else totalWidth
        val height = if (constraints.hasBoundedHeight) constraints.constrainHeight(totalHeight) else totalHeight

        val lineYs = verticalArrangement.arrange(height, lineHeights)

        return MeasureResult(width, height) {
            lineRanges.forEachIndexed { lineIndex, range ->
                val xs = horizontalArrangement.arrange(width, range.map { placeables[it].width })
                // Falls back to 0 if the arrangement returns fewer positions than there are lines.
                val baseY = lineYs.getOrElse(lineIndex) { 0 }
                range.forEachIndexed { offset, childIndex ->
                    placeAt(placeables[childIndex], xs.getOrElse(offset) { 0 }, baseY)
                }
            }
        }
    }
}
