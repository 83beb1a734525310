package io.github.telsaza.dispatch.layout

/** Receiver scope for flow-row content. */
public interface FlowRowScope : LayoutScope
