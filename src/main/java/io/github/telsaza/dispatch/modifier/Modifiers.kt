/*
 * Builds the elements that layouts read. Size elements are functions over Constraints that
 * applyToConstraints folds in chain order. Weight and offset are plain data that never change
 * constraints. Each builder appends to its receiver, so calls compose left to right. width and
 * height set both bounds outright, ignoring the incoming range: width(60) under a maximum of 50
 * gives 60..60.
 */
package io.github.telsaza.dispatch.modifier

import io.github.telsaza.dispatch.constraints.Constraints

/** Narrows a child's constraints before it is measured. */
private class SizeModifier(val transform: (Constraints) -> Constraints) : Modifier.Element

/** Fixes the width to [width] pixels. */
fun Modifier.width(width: Int): Modifier = then(SizeModifier { it.copy(minWidth = width, maxWidth = width) })

/** Fixes the height to [height] pixels. */
fun Modifier.height(height: Int): Modifier = then(SizeModifier { it.copy(minHeight = height, maxHeight = height) })

/** Fixes both the width and the height, in pixels. */
fun Modifier.size(width: Int, height: Int): Modifier = width(width).height(height)

/** Takes the whole maximum size on each bounded side; an unbounded side is left as it is. */
fun Modifier.fillMaxSize(): Modifier = then(
    SizeModifier {
        // Raises a minimum to its maximum only on a bounded side. Constraints(10, 50, 0, MAX)
        // becomes (50, 50, 0, MAX).
        it.copy(
            minWidth = if (it.hasBoundedWidth) it.maxWidth else it.minWidth,
            minHeight = if (it.hasBoundedHeight) it.maxHeight else it.minHeight,
        )
    },
)

/** Applies the chain's size modifiers to [constraints], in chain order. */
fun Modifier.applyToConstraints(constraints: Constraints): Constraints =
    elements.filterIsInstance<SizeModifier>().fold(constraints) { merged, size -> size.transform(merged) }

/** Shares the space left on a Column's or Row's main axis in proportion to [weight]. */
data class WeightModifier(val weight: Float) : Modifier.Element

/**
 * Only stored on the chain. It is not a size element, so applyToConstraints skips it.
 */
fun Modifier.weight(weight: Float): Modifier = then(WeightModifier(weight))

/** Moves a child by [x], [y] pixels after it is aligned. */
data class OffsetModifier(val x: Int, val y: Int) : Modifier.Element

/**
 * Leaves measuring alone. A centered 10x10 child in a 100x60 box moves from (45, 25) to (50, 20)
 * with offset(5, -5).
 */
fun Modifier.offset(x: Int, y: Int): Modifier = then(OffsetModifier(x, y))

/**
 * Only the first offset in a chain is returned; later ones are skipped by this lookup.
 */
fun Modifier.getOffset(): OffsetModifier? = firstOrNull(OffsetModifier::class.java)
