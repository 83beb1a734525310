package io.github.telsaza.dispatch.layout

/**
 * Receiver scope for content lambdas of [FlowColumn]. Declares nothing beyond [LayoutScope].
 */
interface FlowColumnScope : LayoutScope
