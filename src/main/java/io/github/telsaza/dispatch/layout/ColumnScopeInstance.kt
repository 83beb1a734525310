/*
 * Holds the container's horizontal alignment as the receiver for Column content.
 */
package io.github.telsaza.dispatch.layout

public data class ColumnScopeInstance(override val horizontalAlignment: Alignment.Horizontal) :
    ColumnScope
