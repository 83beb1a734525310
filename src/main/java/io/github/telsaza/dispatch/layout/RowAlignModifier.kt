package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.modifier.Modifier

/**
 * Per-child vertical alignment within a [Row], overriding the container `verticalAlignment`.
 */
data class RowAlignModifier(val alignment: Alignment.Vertical) : Modifier.Element
