package io.github.telsaza.dispatch.layout

/**
 * Alignment utilities for positioning children within Box, Column, and Row containers.
 */
public object Alignment {
    // =====================================================
    // HORIZONTAL ALIGNMENT
    // =====================================================

    /**
     * Horizontal alignment position.
     */
    public sealed interface Horizontal {
        /**
         * Calculate x-offset given available space and content width.
         *
         * @param containerWidth Available width in container
         * @param contentWidth Width of content to position
         * @return X-offset in pixels
         */
        public fun align(containerWidth: Int, contentWidth: Int): Int
    }

    /**
     * Align left/start.
     */
    public object Start : Horizontal {
        /**
         * Both arguments are ignored, so the offset is 0 even when the content is wider than the
         * container.
         */
        override fun align(containerWidth: Int, contentWidth: Int): Int = 0
    }

    /**
     * Align center horizontally.
     */
    public object CenterHorizontally : Horizontal {
        /**
         * Integer division floors an odd leftover, so centered content leans toward the start:
         * container 11, content 4 gives 7 / 2 = 3. Content wider than the container clamps to 0,
         * so the overflow spills past the end edge instead of the start.
         */
        override fun align(containerWidth: Int, contentWidth: Int): Int =
            ((containerWidth - contentWidth) / 2).coerceAtLeast(0)
    }

    /**
     * Align right/end.
     */
    public object End : Horizontal {
        /**
         * Clamped the same way: container 10, content 14 gives 0 rather than -4, so oversized
         * content stays at the start edge and overflows past the end.
         */
        override fun align(containerWidth: Int, contentWidth: Int): Int =
            (containerWidth - contentWidth).coerceAtLeast(0)
    }

    // =====================================================
    // VERTICAL ALIGNMENT
    // =====================================================

    /**
     * Vertical alignment position.
     */
    public sealed interface Vertical {
        /**
         * Calculate y-offset given available space and content height.
         *
         * @param containerHeight Available height in container
         * @param contentHeight Height of content to position
         * @return Y-offset in pixels
         */
        public fun align(containerHeight: Int, contentHeight: Int): Int
    }

    /**
     * Align top.
     */
    public object Top : Vertical {
        override fun align(containerHeight: Int, contentHeight: Int): Int = 0
    }

    /**
     * Align center vertically.
     */
    public object CenterVertically : Vertical {
        /**
         * Same flooring and clamping as CenterHorizontally, on the vertical axis.
         */
        override fun align(containerHeight: Int, contentHeight: Int): Int =
            ((containerHeight - contentHeight) / 2).coerceAtLeast(0)
    }

    /**
     * Align bottom.
     */
    public object Bottom : Vertical {
        /**
         * Same clamping as End: oversized content stays at the top and overflows past the bottom.
         */
        override fun align(containerHeight: Int, contentHeight: Int): Int =
            (containerHeight - contentHeight).coerceAtLeast(0)
    }

    // =====================================================
    // 2D ALIGNMENT
    // =====================================================

    /**
     * 2D alignment combining horizontal and vertical.
     */
    public data class Alignment2D(
        public val horizontal: Horizontal,
        public val vertical: Vertical
    ) {
        /**
         * Calculate offset in both dimensions.
         *
         * @param containerWidth Available width
         * @param containerHeight Available height
         * @param contentWidth Content width
         * @param contentHeight Content height
         * @return Pair of (x, y) offsets
         */
        public fun align(
            containerWidth: Int,
            containerHeight: Int,
            contentWidth: Int,
            contentHeight: Int
        ): Pair<Int, Int> {
            // The pair is (x, y), and each axis is computed without regard to the other.
            return horizontal.align(containerWidth, contentWidth) to
                    vertical.align(containerHeight, contentHeight)
        }
    }

    // Common 2D alignments
    public val topStart: Alignment2D = Alignment2D(Start, Top)
    public val topCenter: Alignment2D = Alignment2D(CenterHorizontally, Top)
    public val topEnd: Alignment2D = Alignment2D(End, Top)
    public val centerStart: Alignment2D = Alignment2D(Start, CenterVertically)
    public val center: Alignment2D = Alignment2D(CenterHorizontally, CenterVertically)
    public val centerEnd: Alignment2D = Alignment2D(End, CenterVertically)
    public val bottomStart: Alignment2D = Alignment2D(Start, Bottom)
    public val bottomCenter: Alignment2D = Alignment2D(CenterHorizontally, Bottom)
    public val bottomEnd: Alignment2D = Alignment2D(End, Bottom)
}
