package io.github.telsaza.dispatch.layout

import androidx.compose.runtime.Composable
import io.github.telsaza.dispatch.layout.Alignment.Alignment2D
import io.github.telsaza.dispatch.modifier.Modifier

/**
 * A composable that stacks children over each other.
 *
 * `Box` places all children at the same origin — on top of one another — and aligns each
 * according to [contentAlignment] unless a child overrides the alignment with [BoxAlignModifier].
 *
 * The [contentAlignment] parameter defaults to [Alignment.topStart].
 *
 * ```kotlin
 * Box(
 *     modifier = Modifier.size(200.dp, 100.dp).background(Color.Blue),
 *     contentAlignment = Alignment.Center
 * ) {
 *     Text("Centered", foreground = Color.White)
 * }
 * ```
 *
 * @param modifier Applied to this layout node.
 * @param contentAlignment Default alignment applied to all children that do not carry [BoxAlignModifier].
 * @param content The child composables. Scoped inside [BoxScope] for access to [BoxScope.contentAlignment].
 *
 */
@Composable
fun Box(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment2D = Alignment.topStart,
    content: @Composable BoxScope.() -> Unit
) {
    // The scope and the measure policy get the same contentAlignment, so BoxScope.contentAlignment
    // always matches what children without BoxAlignModifier are aligned by.
    val scope = BoxScopeInstance(contentAlignment)
    Layout(
        content = { scope.content() },
        modifier = modifier,
        measurePolicy = BoxMeasurePolicy(contentAlignment)
    )
}

/**
 * A composable that occupies space with no visual output.
 *
 * `Spacer` is a [Box] with an empty body. Apply size modifiers to control the amount of
 * space it occupies, for example to insert a fixed gap between content items.
 *
 * ```kotlin
 * // Fixed 16dp gap
 * Row {
 *     Text("Left")
 *     Spacer(Modifier.width(16.dp))
 *     Text("Right")
 * }
 * ```
 *
 * @param modifier Applied to the underlying [Box]. Use size modifiers to control
 *   the space the `Spacer` occupies.
 *
 */
@Composable
fun Spacer(modifier: Modifier = Modifier) {
    // With no children, BoxMeasurePolicy reports the minimum constraints, so the Spacer's size
    // comes only from the constraints its modifiers set.
    Box(modifier = modifier) {}
}
