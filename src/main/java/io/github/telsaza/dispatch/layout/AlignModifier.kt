package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.modifier.Modifier

/**
 * Box-specific alignment modifier.
 *
 * Specifies the alignment of a child within a Box container.
 *
 * Example:
 * ```kotlin
 * Box {
 *     Text("Top-Left", modifier = align(Alignment.topStart))
 *     Text("Center", modifier = align(Alignment.center))
 *     Text("Bottom-Right", modifier = align(Alignment.bottomEnd))
 * }
 * ```
 */
public fun BoxScope.align(alignment: Alignment.Alignment2D): Modifier {
    // The BoxScope receiver limits this overload to Box children. Column and Row children set only
    // one axis, through their own align overloads.
    return BoxAlignModifier(alignment)
}

/**
 * Column-specific alignment modifier.
 *
 * Specifies the horizontal alignment of a child within a Column container.
 *
 * Example:
 * ```kotlin
 * Column {
 *     Text("Left", modifier = align(Alignment.Start))
 *     Text("Center", modifier = align(Alignment.CenterHorizontally))
 *     Text("Right", modifier = align(Alignment.End))
 * }
 * ```
 */
public fun ColumnScope.align(alignment: Alignment.Horizontal): Modifier {
    return ColumnAlignModifier(alignment)
}

/**
 * Row-specific alignment modifier.
 *
 * Specifies the vertical alignment of a child within a Row container.
 *
 * Example:
 * ```kotlin
 * Row {
 *     Text("Top", modifier = align(Alignment.Top))
 *     Text("Center", modifier = align(Alignment.CenterVertically))
 *     Text("Bottom", modifier = align(Alignment.Bottom))
 * }
 * ```
 */
public fun RowScope.align(alignment: Alignment.Vertical): Modifier {
    return RowAlignModifier(alignment)
}

/**
 * Helper to extract the alignment of the BoxAlignModifier in the Modifier chain.
 */
internal fun Modifier.boxAlign(): Alignment.Alignment2D? {
    // Null means firstOrNull found no BoxAlignModifier in the chain, and the caller picks the
    // fallback. Only the instance firstOrNull returns is used.
    return firstOrNull(BoxAlignModifier::class.java)?.alignment
}

/**
 * Helper to extract the alignment of the ColumnAlignModifier in the Modifier chain.
 */
internal fun Modifier.columnAlign(): Alignment.Horizontal? {
    return firstOrNull(ColumnAlignModifier::class.java)?.alignment
}

/**
 * Helper to extract the alignment of the RowAlignModifier in the Modifier chain.
 */
internal fun Modifier.rowAlign(): Alignment.Vertical? {
    return firstOrNull(RowAlignModifier::class.java)?.alignment
}
