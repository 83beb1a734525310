package io.github.telsaza.dispatch.layout

/**
 * Receiver for [Column].
 */
public interface ColumnScope : LayoutScope {
    /**
     * The horizontal alignment used when a child does not declare its own.
     */
    public val horizontalAlignment: Alignment.Horizontal
}
