package io.github.telsaza.dispatch.layout

/** Receiver scope for `Row` content lambda. */
@LayoutScopeMarker
public sealed interface RowScope : LayoutScope {
    /** The vertical alignment used by default. A child's align modifier overrides it. */
    public val verticalAlignment: Alignment.Vertical
}
