package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.layout.Alignment.Alignment2D
import io.github.telsaza.dispatch.modifier.Modifier

/**
 * Internal modifier element that overrides [Alignment] for a single child in a [Box].
 */
internal data class BoxAlignModifier(val alignment: Alignment2D) : Modifier.Element {
    /**
     * Shorter than the generated data-class form, which would print
     * BoxAlignModifier(alignment=...).
     */
    override fun toString(): String = "BoxAlign($alignment)"
}
