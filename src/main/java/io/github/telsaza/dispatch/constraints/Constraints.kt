/*
 * Holds the size range a node may measure to and clamps sizes into it. Size modifiers narrow it
 * before a child is measured.
 */
package io.github.telsaza.dispatch.constraints

/**
 * The range of sizes, in pixels, a child may take when it is measured.
 *
 * A maximum of [Int.MAX_VALUE] means the dimension is unbounded.
 */
data class Constraints(
    val minWidth: Int,
    val maxWidth: Int,
    val minHeight: Int,
    val maxHeight: Int,
) {
    /**
     * A side counts as unbounded only when its maximum is exactly Int.MAX_VALUE. coerceIn throws
     * when a minimum exceeds its maximum, so min <= max must hold on each side.
     */
    val hasBoundedWidth: Boolean get() = maxWidth != Int.MAX_VALUE
    val hasBoundedHeight: Boolean get() = maxHeight != Int.MAX_VALUE

    /** Clamps [width] into `minWidth..maxWidth`. */
    fun constrainWidth(width: Int): Int = width.coerceIn(minWidth, maxWidth)

    /** Clamps [height] into `minHeight..maxHeight`. */
    fun constrainHeight(height: Int): Int = height.coerceIn(minHeight, maxHeight)
}
