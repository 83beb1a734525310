/*
 * Sizes and stacks header, body and footer sections top to bottom. The policy first sorts children
 * by their BannerSectionModifier type, then measures the header and footer at their natural
 * heights. The body gets exactly the height they leave, and with a bounded height the footer is
 * pinned to the bottom edge. Width is the full bounded width, or the widest section when the width
 * is unbounded.
 */
package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.modifier.applyToConstraints

internal class BannerLayoutMeasurePolicy : MeasurePolicy {
    override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // With no children the layout takes the smallest size the constraints allow.
        if (measurables.isEmpty()) {
            return MeasureResult(constraints.minWidth, constraints.minHeight)
        }

        val availableWidth = if (constraints.hasBoundedWidth) constraints.maxWidth else Int.MAX_VALUE
        val maxHeight = if (constraints.hasBoundedHeight) constraints.maxHeight else Int.MAX_VALUE

        // Collect all three potential sections
        var headerMeasurable: Measurable? = null
        var bodyMeasurable: Measurable? = null
        var footerMeasurable: Measurable? = null

        // A later child of the same type replaces an earlier one, so only one child per section is
        // kept. A child without a tag is treated as the body.
        measurables.forEach { measurable ->
            val sectionType =
                measurable.modifier
                    .firstOrNull(BannerSectionModifier::class.java)
                    ?.type

            when (sectionType) {
                BannerSectionType.Header -> headerMeasurable = measurable
                BannerSectionType.Body -> bodyMeasurable = measurable
                BannerSectionType.Footer -> footerMeasurable = measurable
                null -> bodyMeasurable = measurable
            }
        }

        // The footer is measured with these same constraints. Both the header and the footer may
        // use the full height, and the body then gets 0.
        val headerConstraints = Constraints(minWidth = 0, maxWidth = availableWidth, minHeight = 0, maxHeight = maxHeight)
        val headerPlaceable = headerMeasurable?.measure(headerMeasurable.modifier.applyToConstraints(headerConstraints))
        val footerPlaceable = footerMeasurable?.measure(footerMeasurable.modifier.applyToConstraints(headerConstraints))
        val headerHeight = headerPlaceable?.height ?: 0
        val footerHeight = footerPlaceable?.height ?: 0
        // For example, maxHeight 800 with a 100 header and a 60 footer leaves 640. If they exceed
        // maxHeight, the body gets 0. With an unbounded height nothing is left to fill, and the body
        // takes its own height.
        val remainingHeight = if (constraints.hasBoundedHeight) (maxHeight - headerHeight - footerHeight).coerceAtLeast(0) else 0

        // With a bounded height, min and max are both the remaining height, which forces the body
        // to fill that gap exactly. With an unbounded height the body may be anything from 0 to
        // Int.MAX_VALUE.
        val bodyConstraints = Constraints(minWidth = 0, maxWidth = availableWidth, minHeight = remainingHeight, maxHeight = if (constraints.hasBoundedHeight) remainingHeight else maxHeight)
        val bodyPlaceable = bodyMeasurable?.measure(bodyMeasurable.modifier.applyToConstraints(bodyConstraints))

        // If there is no body, its slot still counts as the leftover space, so the header and
        // footer keep the full height between them.
        val bodyHeight = bodyPlaceable?.height ?: remainingHeight
        val totalHeight = headerHeight + bodyHeight + footerHeight
        val finalHeight = totalHeight.coerceIn(constraints.minHeight, constraints.maxHeight)

        return MeasureResult(
            // With an unbounded width the banner is as wide as its widest section.
            width = if (constraints.hasBoundedWidth) availableWidth else constraints.constrainWidth(maxOf(headerPlaceable?.width ?: 0, bodyPlaceable?.width ?: 0, footerPlaceable?.width ?: 0)),
            height = finalHeight,
            placementBlock = {
                var currentY = 0

                headerPlaceable?.let { placeable ->
                    placeable.placeAt(0, currentY)
                    currentY += placeable.height
                }

                bodyPlaceable?.let { placeable ->
                    placeable.placeAt(0, currentY)
                    currentY += placeable.height
                }

                footerPlaceable?.let { placeable ->
                    val footerY = ((if (constraints.hasBoundedHeight) maxHeight else finalHeight) - placeable.height).coerceAtLeast(currentY)
                    placeable.placeAt(0, footerY)
                }
            },
        )
    }
}
