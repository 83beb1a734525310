package io.github.telsaza.dispatch.layout

import androidx.compose.runtime.Composable
import io.github.telsaza.dispatch.modifier.Modifier

/**
 * Lays out [content] in a column.
 *
 * ```
 * Column(modifier = Modifier.padding(16), verticalArrangement = Arrangement.spacedBy(8)) {
 *     Text("Title")
 *     Text("Subtitle")
 * }
 * ```
 *
 * - [verticalArrangement] — main axis (vertical) positioning + spacing. Default: [Arrangement.Top].
 * - [horizontalAlignment] — cross axis (horizontal) alignment. Default: [Alignment.Start].
 * - Inside [content], [Modifier.weight] distributes remaining height.
 */
@Composable
public fun Column(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Built from the same alignment as the measure policy, so the scope's reported default matches
    // the alignment used to place children.
    val scope = ColumnScopeInstance(horizontalAlignment)
    Layout(
        modifier = modifier,
        measurePolicy = ColumnMeasurePolicy(
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
        ),
    ) {
        // Runs content with the scope as receiver, which is what lets children use column-only
        // modifiers such as weight.
        scope.content()
    }
}
