package io.github.telsaza.dispatch.layout

/** Default [FlowRowScope] instance. */
public object FlowRowScopeInstance : FlowRowScope
