/*
 * Each test composes real layouts, lays them out at a given size and compares the bounds or
 * positions read back. Positions are relative to the parent, and sizes come from modifiers,
 * because the constraints' minimums are 0.
 */
package io.github.telsaza.dispatch

import androidx.compose.runtime.mutableStateOf
import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.layout.Alignment
import io.github.telsaza.dispatch.layout.Arrangement
import io.github.telsaza.dispatch.layout.BannerLayout
import io.github.telsaza.dispatch.layout.Box
import io.github.telsaza.dispatch.layout.Column
import io.github.telsaza.dispatch.layout.FlowColumn
import io.github.telsaza.dispatch.layout.FlowRow
import io.github.telsaza.dispatch.layout.FooterLayout
import io.github.telsaza.dispatch.layout.HeaderLayout
import io.github.telsaza.dispatch.layout.Layout
import io.github.telsaza.dispatch.layout.MeasurePolicy
import io.github.telsaza.dispatch.layout.MeasureResult
import io.github.telsaza.dispatch.layout.Row
import io.github.telsaza.dispatch.layout.Spacer
import io.github.telsaza.dispatch.layout.align
import io.github.telsaza.dispatch.modifier.Modifier
import io.github.telsaza.dispatch.modifier.applyToConstraints
import io.github.telsaza.dispatch.modifier.fillMaxSize
import io.github.telsaza.dispatch.modifier.height
import io.github.telsaza.dispatch.modifier.offset
import io.github.telsaza.dispatch.modifier.size
import io.github.telsaza.dispatch.modifier.weight
import io.github.telsaza.dispatch.modifier.width
import kotlin.test.Test
import kotlin.test.assertEquals

/** One test a job: real content composed, measured and placed, and the bounds that come back. */
class LayoutJobsTest {
    /**
     * Uses a custom policy through Layout. After a state change and recompose, the same node is
     * laid out again, and its policy sees the new child count.
     */
    @Test
    fun layoutPlacesChildrenByItsPolicyAndSeesRecomposedChildren() {
        // Stacks the children top to bottom, each at its own size.
        val stack = MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(it.modifier.applyToConstraints(constraints)) }
            // Width is the full maxWidth, not the children's, and height is the sum. Two 5-high
            // children at 100x100 give 100x10.
            MeasureResult(constraints.maxWidth, placeables.sumOf { it.height }) {
                var y = 0
                placeables.forEach { placeAt(it, 0, y); y += it.height }
            }
        }
        val count = mutableStateOf(2)
        recomposing({ Layout(measurePolicy = stack) { repeat(count.value) { Spacer(Modifier.size(10 * (it + 1), 5)) } } }) { node, recompose ->
            assertEquals(listOf(0, 0, 100, 10), node.layOut(100, 100).bounds)
            assertEquals(listOf(listOf(0, 0, 10, 5), listOf(0, 5, 20, 5)), node.childBounds())
            count.value = 3
            recompose()
            // Recomposition places nothing, so the node is laid out again. The third child, 30
            // wide, sits at y = 5 + 5 = 10.
            assertEquals(listOf(0, 10, 30, 5), node.layOut(100, 100).children.last().bounds)
            count.value = 1
            recompose()
            assertEquals(listOf(listOf(0, 0, 10, 5)), node.layOut(100, 100).childBounds())
        }
    }

    /**
     * Box takes 100x60 from its widest and tallest children. Centering puts the 100x20 child at
     * (0, 20) and the 40x60 child at (30, 0). bottomEnd puts a 10x10 child at (90, 50). The offset
     * child moves from the centered (45, 25) to (50, 20).
     */
    @Test
    fun boxStacksByAlignmentAndTakesItsLargestChildSize() {
        val box = compose {
            Box(contentAlignment = Alignment.center) {
                Spacer(Modifier.size(100, 20))
                Spacer(Modifier.size(40, 60))
                Spacer(align(Alignment.bottomEnd).then(Modifier.size(10, 10)))
                Spacer(Modifier.size(10, 10).offset(5, -5))
            }
        }.layOut(400, 400)
        assertEquals(listOf(0, 0, 100, 60), box.bounds)
        assertEquals(
            listOf(listOf(0, 20, 100, 20), listOf(30, 0, 40, 60), listOf(90, 50, 10, 10), listOf(50, 20, 10, 10)),
            box.childBounds(),
        )
    }

    /**
     * Column stacks without gaps by default. A Spacer with no size measures 0x0 and still takes
     * its place at y = 20 + 5 = 25.
     */
    @Test
    fun spacerTakesTheSizeItsModifiersSet() {
        val column = compose {
            Column {
                Spacer(Modifier.size(30, 20))
                Spacer(Modifier.width(15).height(5))
                Spacer()
            }
        }.layOut(400, 400)
        assertEquals(listOf(listOf(0, 0, 30, 20), listOf(0, 20, 15, 5), listOf(0, 25, 0, 0)), column.childBounds())
    }

    /**
     * The weighted child gets 200 - 50 - 20 - 2 * 10 = 110 of height at y = 90. The column fills
     * the height but takes its width, 40, from the widest child. CenterHorizontally therefore puts
     * the 10-wide child at x = 15, and End puts the 20-wide one at x = 20.
     */
    @Test
    fun columnArrangesAlignsAndSharesTheHeightLeftByWeight() {
        val column = compose {
            Column(verticalArrangement = Arrangement.spacedBy(10), horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(Modifier.size(40, 50))
                Spacer(align(Alignment.End).then(Modifier.size(20, 20)))
                Spacer(Modifier.weight(1f).width(10))
            }
        }.layOut(100, 200)
        assertEquals(listOf(0, 0, 40, 200), column.bounds)
        assertEquals(listOf(listOf(0, 0, 40, 50), listOf(20, 60, 20, 20), listOf(15, 90, 10, 110)), column.childBounds())
    }

    /**
     * Mirrors the column: the weighted child gets 110 of width at x = 90, and the row is 40 high
     * from its tallest child. Bottom puts the 20-high child at y = 20, and CenterVertically puts
     * the 10-high one at y = 15.
     */
    @Test
    fun rowArrangesAlignsAndSharesTheWidthLeftByWeight() {
        val row = compose {
            Row(horizontalArrangement = Arrangement.spacedBy(10), verticalAlignment = Alignment.CenterVertically) {
                Spacer(Modifier.size(50, 40))
                Spacer(align(Alignment.Bottom).then(Modifier.size(20, 20)))
                Spacer(Modifier.weight(1f).height(10))
            }
        }.layOut(200, 100)
        assertEquals(listOf(0, 0, 200, 40), row.bounds)
        assertEquals(listOf(listOf(0, 0, 50, 40), listOf(60, 20, 20, 20), listOf(90, 15, 110, 10)), row.childBounds())
    }

    /**
     * The cap of three ends the first line at 40 + 10 + 40 + 10 + 40 = 140. The next line would
     * need 40 + 10 + 110 = 160, more than 150, so the last item wraps alone. Three 20-high lines
     * with 5-pixel gaps give a height of 70, and the width is the widest line, 140.
     */
    @Test
    fun flowRowWrapsOnTheWidthAndOnItsItemCap() {
        val flow = compose {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(10), verticalArrangement = Arrangement.spacedBy(5), maxItemsInEachRow = 3) {
                for (width in listOf(40, 40, 40, 40, 110)) Spacer(Modifier.size(width, 20))
            }
        }.layOut(150, 400)
        assertEquals(listOf(0, 0, 140, 70), flow.bounds)
        assertEquals(listOf(listOf(0, 0), listOf(50, 0), listOf(100, 0), listOf(0, 25), listOf(0, 50)), flow.childPositions())
    }

    @Test
    fun flowColumnWrapsOnTheHeightAndOnItsItemCap() {
        val flow = compose {
            FlowColumn(verticalArrangement = Arrangement.spacedBy(10), horizontalArrangement = Arrangement.spacedBy(5), maxItemsInEachColumn = 3) {
                for (height in listOf(40, 40, 40, 40, 110)) Spacer(Modifier.size(20, height))
            }
        }.layOut(400, 150)
        assertEquals(listOf(0, 0, 70, 140), flow.bounds)
        assertEquals(listOf(listOf(0, 0), listOf(0, 50), listOf(0, 100), listOf(25, 0), listOf(50, 0)), flow.childPositions())
    }

    /**
     * The body fills 800 - 100 - 60 = 640 from y = 100, and the footer sits at 740. With only one
     * bar, the body gets 700 or 740. With no bounds, the body keeps its own 30, the footer follows
     * at 130, and the layout is 80 by 100 + 30 + 60 = 190.
     */
    @Test
    fun bannerLayoutsPutTheHeaderOnTopTheBodyInWhatIsLeftAndTheFooterAtTheBottom() {
        val banner = compose {
            BannerLayout(header = { Spacer(Modifier.height(100)) }, footer = { Spacer(Modifier.height(60)) }) { Spacer(Modifier.fillMaxSize()) }
        }.layOut(300, 800)
        assertEquals(listOf(listOf(0, 0, 0, 100), listOf(0, 100, 300, 640), listOf(0, 740, 0, 60)), banner.childBounds())
        val header = compose { HeaderLayout(header = { Spacer(Modifier.height(100)) }) { Spacer(Modifier.fillMaxSize()) } }.layOut(300, 800)
        assertEquals(listOf(listOf(0, 0, 0, 100), listOf(0, 100, 300, 700)), header.childBounds())
        val footer = compose { FooterLayout(footer = { Spacer(Modifier.height(60)) }) { Spacer(Modifier.fillMaxSize()) } }.layOut(300, 800)
        assertEquals(listOf(listOf(0, 0, 300, 740), listOf(0, 740, 0, 60)), footer.childBounds())
        val scrolling = compose {
            BannerLayout(header = { Spacer(Modifier.size(50, 100)) }, footer = { Spacer(Modifier.height(60)) }) { Column { Spacer(Modifier.size(80, 30)) } }
        }.layOut(Constraints(0, Int.MAX_VALUE, 0, Int.MAX_VALUE))
        assertEquals(listOf(0, 0, 80, 190), scrolling.bounds)
        assertEquals(listOf(listOf(0, 0, 50, 100), listOf(0, 100, 80, 30), listOf(0, 130, 0, 60)), scrolling.childBounds())
    }

    /**
     * With 60 pixels left around two 20s, Bottom and End start at 60 and Center at 30.
     * SpaceBetween puts all 60 between the items. SpaceAround gives 15 on each side of each item.
     * SpaceEvenly makes three gaps of 20.
     */
    @Test
    fun alignmentAndArrangementPlaceContent() {
        assertEquals(70 to 40, Alignment.bottomEnd.align(100, 50, 30, 10))
        assertEquals(35 to 20, Alignment.center.align(100, 50, 30, 10))
        val sizes = listOf(20, 20)
        assertEquals(listOf(0, 20), Arrangement.Top.arrange(100, sizes))
        assertEquals(listOf(60, 80), Arrangement.Bottom.arrange(100, sizes))
        assertEquals(listOf(0, 20), Arrangement.Start.arrange(100, sizes))
        assertEquals(listOf(60, 80), Arrangement.End.arrange(100, sizes))
        assertEquals(listOf(30, 50), Arrangement.Center.arrange(100, sizes))
        assertEquals(listOf(0, 80), Arrangement.SpaceBetween.arrange(100, sizes))
        assertEquals(listOf(15, 65), Arrangement.SpaceAround.arrange(100, sizes))
        assertEquals(listOf(20, 60), Arrangement.SpaceEvenly.arrange(100, sizes))
        assertEquals(listOf(0, 28), Arrangement.spacedBy(8).arrange(100, sizes))
    }
}
