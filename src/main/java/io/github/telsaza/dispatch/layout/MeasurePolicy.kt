/*
 * Layouts implement this as a lambda that measures the children and returns a size with a
 * placement block.
 */
package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints

/**
 * Measures a layout's children and sizes the layout; the result's block places the children.
 */
public fun interface MeasurePolicy {
    public fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult
}
