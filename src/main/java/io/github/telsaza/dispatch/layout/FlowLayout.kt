package io.github.telsaza.dispatch.layout

import androidx.compose.runtime.Composable
import io.github.telsaza.dispatch.modifier.Modifier

/**
 * Lays out [content] in horizontal rows that **wrap** once a row reaches [maxItemsInEachRow] items
 * or the available width — a self-wrapping layout with no extra composables or state nodes in the
 * tree (the wrapping is done by a [MeasurePolicy]).
 *
 * Under a bounded width each row packs children left-to-right until one would overflow (or the item
 * cap is hit). Under an unbounded width (e.g. inside a scrollable parent) rows wrap only on the item
 * cap. Rows are stacked with [verticalArrangement] (a `Vertical`, supplying a row gap via its
 * spacing) and each row's items placed with [horizontalArrangement].
 *
 * @param maxItemsInEachRow cap on items per row; default [Int.MAX_VALUE] wraps on width alone.
 */
@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    maxItemsInEachRow: Int = Int.MAX_VALUE,
    content: @Composable FlowRowScope.() -> Unit,
) {
    // All wrapping happens in the measure policy. Content runs with the shared scope object as its
    // receiver, so children see only FlowRowScope members.
    Layout(
        modifier = modifier,
        measurePolicy = FlowRowMeasurePolicy(horizontalArrangement, verticalArrangement, maxItemsInEachRow),
        content = { FlowRowScopeInstance.content() },
    )
}

/**
 * Lays out [content] in vertical columns that **wrap** once a column reaches [maxItemsInEachColumn]
 * items or the available height — column-major mirror of [FlowRow].
 *
 * Under a bounded height each column packs children top-to-bottom until one would overflow; under an
 * unbounded height columns wrap only on the item cap. Columns are arranged horizontally with
 * [horizontalArrangement] and items within each column stacked with [verticalArrangement].
 *
 * @param maxItemsInEachColumn cap on items per column; default [Int.MAX_VALUE] wraps on height alone.
 */
@Composable
fun FlowColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    maxItemsInEachColumn: Int = Int.MAX_VALUE,
    content: @Composable FlowColumnScope.() -> Unit,
) {
    // The policy takes vertical then horizontal, the reverse of FlowRow's order. A
    // maxItemsInEachColumn of zero or below becomes 1 in the policy, giving one item per column.
    Layout(
        modifier = modifier,
        measurePolicy = FlowColumnMeasurePolicy(verticalArrangement, horizontalArrangement, maxItemsInEachColumn),
        content = { FlowColumnScopeInstance.content() },
    )
}
