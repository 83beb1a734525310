/*
 * Defines the two-phase contract: a parent measures a child within constraints, receives a sized
 * Placeable, then places it in its own coordinates.
 */
package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.modifier.Modifier

/** A child that its parent's [MeasurePolicy] can measure. */
public interface Measurable {
    /**
     * Parent policies read this, for example through applyToConstraints, before measuring the
     * child.
     */
    public val modifier: Modifier

    public fun measure(constraints: Constraints): Placeable
}

/** A measured child, ready to be placed within its parent. */
public interface Placeable {
    public val width: Int
    public val height: Int

    public fun placeAt(x: Int, y: Int)
}
