package io.github.telsaza.dispatch.layout

/** Shared [FlowColumnScope] instance used as the receiver for [FlowColumn] content lambdas. */
internal object FlowColumnScopeInstance : FlowColumnScope
