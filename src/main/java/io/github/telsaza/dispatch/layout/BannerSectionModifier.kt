package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.modifier.Modifier

/**
 * Modifier element that marks a layout subtree as belonging to a Banner section.
 */
internal data class BannerSectionModifier(
    val type: BannerSectionType
) : Modifier.Element
