package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.modifier.Modifier

/**
 * Per-child horizontal alignment within a [Column], overriding the container `horizontalAlignment`.
 */
data class ColumnAlignModifier(val alignment: Alignment.Horizontal) : Modifier.Element {
    /**
     * Gives a readable form such as ColumnAlign(<alignment>) when a modifier chain is printed.
     */
    override fun toString(): String = "ColumnAlign($alignment)"
}
