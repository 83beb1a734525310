package io.github.telsaza.dispatch.layout

import androidx.compose.runtime.Composable
import io.github.telsaza.dispatch.modifier.Modifier

/**
 * Horizontal arrangement of children. Mirrors Compose's `Row`.
 *
 * A child's align modifier overrides [verticalAlignment] for that child.
 * Use `weight` to distribute the remaining width when the width is bounded.
 */
@Composable
public fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit,
) {
    // The scope only carries verticalAlignment for content to read; measurement takes alignment
    // from the policy, not from this scope.
    val scope = RowScopeInstance(verticalAlignment)
    Layout(
        modifier = modifier,
        measurePolicy = RowMeasurePolicy(
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment,
        ),
    ) {
        // Content runs with RowScope as receiver, so row-specific members are in scope for each
        // child.
        scope.content()
    }
}
