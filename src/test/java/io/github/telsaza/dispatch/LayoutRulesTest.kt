/*
 * Covers the edge rules the layouts rest on: clamping, filling only bounded sides, weights that
 * overflow or have no bound, flow wrapping, banner overflow, flooring of odd leftovers, and node
 * identity across keyed moves.
 */
package io.github.telsaza.dispatch

import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.layout.Alignment
import io.github.telsaza.dispatch.layout.Arrangement
import io.github.telsaza.dispatch.layout.BannerLayout
import io.github.telsaza.dispatch.layout.Box
import io.github.telsaza.dispatch.layout.Column
import io.github.telsaza.dispatch.layout.FlowColumn
import io.github.telsaza.dispatch.layout.FlowRow
import io.github.telsaza.dispatch.layout.Row
import io.github.telsaza.dispatch.layout.Spacer
import io.github.telsaza.dispatch.modifier.Modifier
import io.github.telsaza.dispatch.modifier.applyToConstraints
import io.github.telsaza.dispatch.modifier.fillMaxSize
import io.github.telsaza.dispatch.modifier.height
import io.github.telsaza.dispatch.modifier.size
import io.github.telsaza.dispatch.modifier.weight
import io.github.telsaza.dispatch.modifier.width
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue

/**
 * The maximum that Constraints treats as no bound.
 */
private const val UNBOUNDED = Int.MAX_VALUE

/** The rules, branches and edge cases that the layout jobs rest on. */
class LayoutRulesTest {
    /**
     * constrainWidth lifts 5 to 10 and lowers 60 to 50. fillMaxSize raises only the bounded
     * width's minimum, to 50. size(30, 7) ignores the incoming minimum of 10, and the later
     * width(20) replaces its width.
     */
    @Test
    fun constraintsClampAndSizeModifiersFillOnlyBoundedSides() {
        val constraints = Constraints(10, 50, 0, UNBOUNDED)
        assertTrue(constraints.hasBoundedWidth)
        assertFalse(constraints.hasBoundedHeight)
        assertEquals(listOf(10, 50, 30), listOf(5, 60, 30).map(constraints::constrainWidth))
        assertEquals(listOf(0, UNBOUNDED), listOf(-1, UNBOUNDED).map(constraints::constrainHeight))
        assertEquals(Constraints(50, 50, 0, UNBOUNDED), Modifier.fillMaxSize().applyToConstraints(constraints))
        // Later size modifiers in the chain apply on top of earlier ones.
        assertEquals(Constraints(20, 20, 7, 7), Modifier.size(30, 7).width(20).applyToConstraints(constraints))
    }

    /**
     * An empty Box takes the minimums, 30x20. With children it takes their largest size, 100x60,
     * clamped to the bounded width of 50, while the unbounded height keeps 60.
     */
    @Test
    fun boxTakesTheMinimumWhenEmptyAndClampsOnlyBoundedSides() {
        assertEquals(listOf(0, 0, 30, 20), compose { Box {} }.layOut(Constraints(30, 400, 20, 400)).bounds)
        val box = compose {
            Box {
                Spacer(Modifier.size(100, 20))
                Spacer(Modifier.size(40, 60))
            }
        }.layOut(Constraints(0, 50, 0, UNBOUNDED))
        assertEquals(listOf(0, 0, 50, 60), box.bounds)
    }

    /**
     * Weights share 350 - 40 - 2 * 5 = 300 as 100 and 200, giving y = 0, 105 and 150. When a fixed
     * child already exceeds the height, the weight gets 0 rather than a negative share, and the
     * fixed child is not clamped. With no height bound, the weighted child keeps its own 7, and
     * the column is 7 + 5 + 3 = 15 high.
     */
    @Test
    fun columnSpacesOnlyBetweenChildrenAndWeightsShareWhatABoundedHeightLeaves() {
        val weighted = compose {
            Column(verticalArrangement = Arrangement.spacedBy(5)) {
                Spacer(Modifier.weight(1f))
                Spacer(Modifier.height(40))
                Spacer(Modifier.weight(2f))
            }
        }.layOut(10, 350)
        assertEquals(listOf(listOf(0, 0, 0, 100), listOf(0, 105, 0, 40), listOf(0, 150, 0, 200)), weighted.childBounds())
        val overflowing = compose {
            Column {
                Spacer(Modifier.height(120))
                Spacer(Modifier.weight(1f))
            }
        }.layOut(10, 100)
        // The weighted child starts where the 120-high child ends, past the column's 100.
        assertEquals(listOf(listOf(0, 0, 0, 120), listOf(0, 120, 0, 0)), overflowing.childBounds())
        val unbounded = compose {
            Column(verticalArrangement = Arrangement.spacedBy(5)) {
                Spacer(Modifier.weight(1f).height(7))
                Spacer(Modifier.height(3))
            }
        }.layOut(Constraints(0, 10, 0, UNBOUNDED))
        assertEquals(listOf(0, 0, 0, 15), unbounded.bounds)
        assertEquals(listOf(listOf(0, 0, 0, 7), listOf(0, 12, 0, 3)), unbounded.childBounds())
    }

    /**
     * Repeats the same three cases along the width.
     */
    @Test
    fun rowSpacesOnlyBetweenChildrenAndWeightsShareWhatABoundedWidthLeaves() {
        val weighted = compose {
            Row(horizontalArrangement = Arrangement.spacedBy(5)) {
                Spacer(Modifier.weight(1f))
                Spacer(Modifier.width(40))
                Spacer(Modifier.weight(2f))
            }
        }.layOut(350, 10)
        assertEquals(listOf(listOf(0, 0, 100, 0), listOf(105, 0, 40, 0), listOf(150, 0, 200, 0)), weighted.childBounds())
        val overflowing = compose {
            Row {
                Spacer(Modifier.width(120))
                Spacer(Modifier.weight(1f))
            }
        }.layOut(100, 10)
        assertEquals(listOf(listOf(0, 0, 120, 0), listOf(120, 0, 0, 0)), overflowing.childBounds())
        val unbounded = compose {
            Row(horizontalArrangement = Arrangement.spacedBy(5)) {
                Spacer(Modifier.weight(1f).width(7))
                Spacer(Modifier.width(3))
            }
        }.layOut(Constraints(0, UNBOUNDED, 0, 10))
        assertEquals(listOf(0, 0, 15, 0), unbounded.bounds)
        assertEquals(listOf(listOf(0, 0, 7, 0), listOf(12, 0, 3, 0)), unbounded.childBounds())
    }

    /**
     * Spacing counts toward the fit: 60 + 8 + 40 = 108 exceeds 100, so every item wraps. The
     * 150-wide item still gets a line of its own, and the width is clamped to 100. A cap of 0
     * still puts one item on each line. With no width bound nothing wraps: 3 * 200 = 600, with no
     * default gap.
     */
    @Test
    fun flowRowCountsSpacingTowardTheFitAndGivesEachLineAtLeastOneItem() {
        val wrapped = compose {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8)) {
                for (width in listOf(60, 40, 150, 10)) Spacer(Modifier.size(width, 10))
            }
        }.layOut(100, 400)
        assertEquals(listOf(0, 0, 100, 40), wrapped.bounds)
        assertEquals(listOf(listOf(0, 0), listOf(0, 10), listOf(0, 20), listOf(0, 30)), wrapped.childPositions())
        val capped = compose { FlowRow(maxItemsInEachRow = 0) { repeat(2) { Spacer(Modifier.size(10, 10)) } } }.layOut(100, 400)
        assertEquals(listOf(listOf(0, 0), listOf(0, 10)), capped.childPositions())
        val unbounded = compose { FlowRow { repeat(3) { Spacer(Modifier.size(200, 10)) } } }.layOut(Constraints(0, UNBOUNDED, 0, 100))
        assertEquals(listOf(0, 0, 600, 10), unbounded.bounds)
    }

    /**
     * Mirrors the flow row rules along the height: four 10-wide columns, and a height clamped to
     * 100.
     */
    @Test
    fun flowColumnCountsSpacingTowardTheFitAndGivesEachColumnAtLeastOneItem() {
        val wrapped = compose {
            FlowColumn(verticalArrangement = Arrangement.spacedBy(8)) {
                for (height in listOf(60, 40, 150, 10)) Spacer(Modifier.size(10, height))
            }
        }.layOut(400, 100)
        assertEquals(listOf(0, 0, 40, 100), wrapped.bounds)
        assertEquals(listOf(listOf(0, 0), listOf(10, 0), listOf(20, 0), listOf(30, 0)), wrapped.childPositions())
        val capped = compose { FlowColumn(maxItemsInEachColumn = 0) { repeat(2) { Spacer(Modifier.size(10, 10)) } } }.layOut(400, 100)
        assertEquals(listOf(listOf(0, 0), listOf(10, 0)), capped.childPositions())
        val unbounded = compose { FlowColumn { repeat(3) { Spacer(Modifier.size(10, 200)) } } }.layOut(Constraints(0, 100, 0, UNBOUNDED))
        assertEquals(listOf(0, 0, 10, 600), unbounded.bounds)
    }

    /**
     * Header 500 plus footer 400 exceeds 800, so the body gets 0 at y = 500. The footer follows
     * the body at 500 instead of rising to 800 - 400 = 400. Omitted bars emit no nodes. A short
     * body leaves the footer on the bottom edge at 740.
     */
    @Test
    fun bannerBodyGetsWhatIsLeftAndTheFooterStaysAtTheBottom() {
        val overflowing = compose {
            BannerLayout(header = { Spacer(Modifier.height(500)) }, footer = { Spacer(Modifier.height(400)) }) { Spacer(Modifier.fillMaxSize()) }
        }.layOut(300, 800)
        assertEquals(listOf(0, 0, 300, 800), overflowing.bounds)
        assertEquals(listOf(listOf(0, 0, 0, 500), listOf(0, 500, 300, 0), listOf(0, 500, 0, 400)), overflowing.childBounds())
        val bodyOnly = compose { BannerLayout { Spacer(Modifier.fillMaxSize()) } }.layOut(300, 800)
        assertEquals(listOf(listOf(0, 0, 300, 800)), bodyOnly.childBounds())
        val shortBody = compose { BannerLayout(footer = { Spacer(Modifier.height(60)) }) { Spacer(Modifier.height(10)) } }.layOut(300, 800)
        assertEquals(listOf(listOf(0, 0, 0, 10), listOf(0, 740, 0, 60)), shortBody.childBounds())
    }

    /**
     * Odd leftovers are floored: (11 - 4) / 2 = 3, and (101 - 50) / 2 = 25. SpaceBetween splits 41
     * across two gaps as 20 each, giving 0, 30 and 70. A negative leftover counts as 0, so
     * oversized content aligns at 0 and overflowing items pack from 0.
     */
    @Test
    fun alignmentAndArrangementFloorOddLeftoversAndClampOverflow() {
        assertEquals(listOf(3, 3), listOf(Alignment.CenterHorizontally.align(11, 4), Alignment.CenterVertically.align(11, 4)))
        val oversized = listOf(Alignment.End, Alignment.CenterHorizontally).map { it.align(10, 14) } +
            listOf(Alignment.Bottom, Alignment.CenterVertically).map { it.align(10, 14) }
        assertEquals(listOf(0, 0, 0, 0), oversized)
        assertEquals(listOf(25, 45), Arrangement.Center.arrange(101, listOf(20, 30)))
        assertEquals(listOf(0, 30, 70), Arrangement.SpaceBetween.arrange(101, listOf(10, 20, 30)))
        val overflowing = listOf(20, 30)
        for (arrange in listOf(Arrangement.Center::arrange, Arrangement.SpaceBetween::arrange, Arrangement.SpaceAround::arrange, Arrangement.SpaceEvenly::arrange, Arrangement.End::arrange, Arrangement.Bottom::arrange)) {
            assertEquals(listOf(0, 20), arrange(10, overflowing))
        }
        // A single item under SpaceBetween starts at 0, and an empty list gives an empty result.
        assertEquals(listOf(0), Arrangement.SpaceBetween.arrange(100, listOf(10)))
        for (arrange in listOf(Arrangement.SpaceBetween::arrange, Arrangement.SpaceAround::arrange, Arrangement.SpaceEvenly::arrange)) {
            assertEquals(emptyList(), arrange(100, emptyList()))
        }
    }

    /**
     * key(id) ties each node to its id, so going from 1, 2, 3, 4 to 3, 1, 4 removes node 2 and
     * moves node 3 to the front. Widths equal the ids, and assertSame shows the moved node is the
     * same instance.
     */
    @Test
    fun applierKeepsTheOrderOfMovedAndRemovedChildren() {
        val ids = mutableStateOf(listOf(1, 2, 3, 4))
        recomposing({ Column { for (id in ids.value) key(id) { Spacer(Modifier.size(id, 1)) } } }) { column, recompose ->
            val three = column.children[2]
            ids.value = listOf(3, 1, 4)
            recompose()
            assertEquals(listOf(3, 1, 4), column.layOut(100, 100).children.map { it.width })
            assertSame(three, column.children[0])
        }
    }
}
