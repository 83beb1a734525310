/*
 * Places an optional header and footer around a body that fills the remaining height. BannerLayout
 * wraps each given slot in a BannerSection whose BannerSectionModifier tags it with its type, and
 * BannerLayoutMeasurePolicy reads those tags to tell the sections apart. A null header or footer
 * adds no child at all. HeaderLayout and FooterLayout forward to BannerLayout with the other slot
 * set to null.
 */
package io.github.telsaza.dispatch.layout

import androidx.compose.runtime.Composable
import io.github.telsaza.dispatch.modifier.Modifier

/**
 * Header/body/footer layout where the body fills remaining space.
 */
@Composable
fun BannerLayout(
    modifier: Modifier = Modifier,
    header: (@Composable () -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    body: @Composable () -> Unit,
) {
    Layout(
        modifier = modifier,
        measurePolicy = BannerLayoutMeasurePolicy(),
        content = {
            if (header != null) {
                // The policy finds sections by their type tag, not by their position, so the order
                // in which they are added does not decide their roles.
                BannerSection(BannerSectionType.Header) { header() }
            }
            BannerSection(BannerSectionType.Body) { body() }
            if (footer != null) {
                BannerSection(BannerSectionType.Footer) { footer() }
            }
        },
    )
}

@Composable
private fun BannerSection(
    type: BannerSectionType,
    content: @Composable () -> Unit,
) {
    // Each slot gets its own Layout, so the type tag sits on one measurable even when the slot
    // emits several children.
    Layout(
        modifier = BannerSectionModifier(type),
        measurePolicy = SingleChildMeasurePolicy(),
        content = content,
    )
}

/**
 * Convenience header/body layout.
 */
@Composable
fun HeaderLayout(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit,
    body: @Composable () -> Unit,
) {
    BannerLayout(modifier = modifier, header = header, footer = null, body = body)
}

/**
 * Convenience footer layout.
 */
@Composable
fun FooterLayout(
    modifier: Modifier = Modifier,
    footer: @Composable () -> Unit,
    body: @Composable () -> Unit,
) {
    BannerLayout(modifier = modifier, header = null, footer = footer, body = body)
}
