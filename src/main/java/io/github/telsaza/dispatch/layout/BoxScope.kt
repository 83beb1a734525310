package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.layout.Alignment.Alignment2D

/**
 * Scope interface for the [Box] composable.
 *
 * Extends [LayoutScope] (which provides [LayoutScope.itemModifier])
 * with the box's default content alignment.
 *
 * ### Alignment
 * The `Box` value sets the default for all children, and a child carrying a
 * [BoxAlignModifier] overrides it.
 *
 * ### Children without an alignment override
 * If a child does not carry [BoxAlignModifier], it uses the [contentAlignment]
 * passed to [Box].
 *
 */
interface BoxScope : LayoutScope {

    /**
     * The default alignment for children in this Box.
     *
     * Children that carry a [BoxAlignModifier] override this.
     * Children without it use this value.
     */
    val contentAlignment: Alignment2D
}
