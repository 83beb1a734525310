package io.github.telsaza.dispatch.layout

/**
 * Arrangement utilities for distributing space within Box, Column, and Row containers.
 */
public object Arrangement {
    /**
     * Represents spacing between items in a layout.
     */
    public sealed interface Horizontal {
        /**
         * Calculate spacing positions for horizontal arrangement.
         *
         * @param totalSize Total available width
         * @param sizes List of item widths
         * @return List of x-offsets for each item
         */
        public fun arrange(totalSize: Int, sizes: List<Int>): List<Int>

        /**
         * Get gap between items (default 0).
         */
        public val spacing: Int
            get() = 0
    }

    /**
     * Represents spacing between items in a layout.
     */
    public sealed interface Vertical {
        /**
         * Calculate spacing positions for vertical arrangement.
         *
         * @param totalSize Total available height
         * @param sizes List of item heights
         * @return List of y-offsets for each item
         */
        public fun arrange(totalSize: Int, sizes: List<Int>): List<Int>

        /**
         * Get gap between items (default 0).
         */
        public val spacing: Int
            get() = 0
    }

    /**
     * Horizontal or vertical arrangement.
     */
    public sealed interface HorizontalOrVertical : Vertical, Horizontal {
        /**
         * Both parent interfaces supply a default spacing, so Kotlin requires this explicit
         * override to settle the conflict.
         */
        override val spacing: Int
            get() = 0
    }

    // =====================================================
    // VERTICAL ARRANGEMENTS (Column)
    // =====================================================

    /**
     * Arrange items at top with no spacing.
     */
    public object Top : Vertical {
        /**
         * totalSize is ignored, and positions keep growing past it when the items overflow.
         */
        override fun arrange(totalSize: Int, sizes: List<Int>): List<Int> {
            val positions = mutableListOf<Int>()
            var offset = 0
            for (size in sizes) {
                positions.add(offset)
                offset += size
            }
            return positions
        }
    }

    /**
     * Arrange items at bottom with no spacing.
     */
    public object Bottom : Vertical {
        override fun arrange(totalSize: Int, sizes: List<Int>): List<Int> {
            val itemTotal = sizes.sum()
            // When the items overflow totalSize this clamps to 0, so they pack from the start like
            // Top. Total 100 with sizes [20, 30] gives [50, 70].
            val remaining = (totalSize - itemTotal).coerceAtLeast(0)
            val positions = mutableListOf<Int>()
            var offset = remaining
            for (size in sizes) {
                positions.add(offset)
                offset += size
            }
            return positions
        }
    }

    // =====================================================
    // HORIZONTAL ARRANGEMENTS (Row)
    // =====================================================

    /**
     * Arrange items at start with no spacing.
     */
    public object Start : Horizontal {
        override fun arrange(totalSize: Int, sizes: List<Int>): List<Int> {
            val positions = mutableListOf<Int>()
            var offset = 0
            for (size in sizes) {
                positions.add(offset)
                offset += size
            }
            return positions
        }
    }

    /**
     * Arrange items at end with no spacing.
     */
    public object End : Horizontal {
        override fun arrange(totalSize: Int, sizes: List<Int>): List<Int> {
            val itemTotal = sizes.sum()
            // Same clamping as Bottom: overflowing items start at 0, like Start.
            val remaining = (totalSize - itemTotal).coerceAtLeast(0)
            val positions = mutableListOf<Int>()
            var offset = remaining
            for (size in sizes) {
                positions.add(offset)
                offset += size
            }
            return positions
        }
    }

    /**
     * Center items with remaining space.
     */
    public object Center : HorizontalOrVertical {
        /**
         * This object implements both interfaces, so it serves both Row and Column.
         */
        override fun arrange(totalSize: Int, sizes: List<Int>): List<Int> {
            val itemTotal = sizes.sum()
            // An odd leftover floors, so centered items sit nearer the start: total 101 with sizes
            // [20, 30] gives 51 / 2 = 25, positions [25, 45]. Overflowing items clamp to 0.
            val remaining = ((totalSize - itemTotal) / 2).coerceAtLeast(0)
            val positions = mutableListOf<Int>()
            var offset = remaining
            for (size in sizes) {
                positions.add(offset)
                offset += size
            }
            return positions
        }
    }

    /**
     * Equal space between items, none at edges.
     */
    public object SpaceBetween : HorizontalOrVertical {
        override fun arrange(totalSize: Int, sizes: List<Int>): List<Int> {
            if (sizes.isEmpty()) return emptyList()
            // A lone item goes to the start. This also keeps the divisor below from being zero.
            if (sizes.size == 1) return listOf(0)

            val itemTotal = sizes.sum()
            // Reaching here means at least two items, so the divisor sizes.size - 1 is never zero.
            // The division drops any leftover, so the last item may end short of totalSize: total
            // 101 with sizes [10, 20, 30] gives space 20, positions [0, 30, 70], ending at 100. If
            // the items overflow, space clamps to 0 and they pack from 0.
            val space = ((totalSize - itemTotal) / (sizes.size - 1)).coerceAtLeast(0)
            val positions = mutableListOf<Int>()
            var offset = 0

            for ((index, size) in sizes.withIndex()) {
                positions.add(offset)
                offset += size
                if (index < sizes.size - 1) offset += space
            }
            return positions
        }
    }

    /**
     * Equal space around all items.
     */
    public object SpaceAround : HorizontalOrVertical {
        override fun arrange(totalSize: Int, sizes: List<Int>): List<Int> {
            // Required, not just a shortcut: with no items the divisor sizes.size * 2 below would
            // be zero.
            if (sizes.isEmpty()) return emptyList()

            val itemTotal = sizes.sum()
            // space is the edge margin, and the gap between items is twice that. Total 100 with
            // sizes [20, 20] gives 60 / 4 = 15, positions [15, 65], leaving 15 after the last
            // item.
            val space = ((totalSize - itemTotal) / (sizes.size * 2)).coerceAtLeast(0)
            val positions = mutableListOf<Int>()
            var offset = space

            for (size in sizes) {
                positions.add(offset)
                offset += size + (space * 2)
            }
            return positions
        }
    }

    /**
     * Equal space between and around items.
     */
    public object SpaceEvenly : HorizontalOrVertical {
        override fun arrange(totalSize: Int, sizes: List<Int>): List<Int> {
            if (sizes.isEmpty()) return emptyList()

            val itemTotal = sizes.sum()
            // The leftover is split into sizes.size + 1 equal gaps, edges included: total 100 with
            // sizes [20, 20] gives 60 / 3 = 20, positions [20, 60].
            val space = ((totalSize - itemTotal) / (sizes.size + 1)).coerceAtLeast(0)
            val positions = mutableListOf<Int>()
            var offset = space

            for (size in sizes) {
                positions.add(offset)
                offset += size + space
            }
            return positions
        }
    }

    /**
     * Fixed spacing between items.
     *
     * @param spacing Gap between items in pixels
     */
    public class SpacedBy(public override val spacing: Int) : HorizontalOrVertical {
        /**
         * totalSize is ignored, and spacing goes only between items, never after the last:
         * spacedBy(8) with sizes [10, 10] gives [0, 18].
         */
        override fun arrange(totalSize: Int, sizes: List<Int>): List<Int> {
            val positions = mutableListOf<Int>()
            var offset = 0

            for ((index, size) in sizes.withIndex()) {
                positions.add(offset)
                offset += size
                if (index < sizes.size - 1) offset += spacing
            }
            return positions
        }
    }

    /**
     * Create fixed spacing arrangement.
     *
     * Example:
     * ```kotlin
     * Column(
     *     arrangement = Arrangement.spacedBy(8)
     * ) {
     *     Text("Item 1")
     *     Text("Item 2")
     * }
     * ```
     */
    public fun spacedBy(spacing: Int): HorizontalOrVertical = SpacedBy(spacing)
}
