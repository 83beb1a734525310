package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.layout.Alignment.Alignment2D

/**
 * Concrete [BoxScope] implementation that holds the parent alignment default.
 *
 * The [contentAlignment] is set from the [Box] composable's parameter.
 */
internal data class BoxScopeInstance(
    override val contentAlignment: Alignment2D
) : BoxScope {
    // itemModifier keeps the default from LayoutScope
}
