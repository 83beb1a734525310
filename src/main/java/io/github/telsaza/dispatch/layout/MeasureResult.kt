package io.github.telsaza.dispatch.layout

/**
 * The size a [MeasurePolicy] chose, and the block that places the measured children within it.
 */
public class MeasureResult(
    override val width: Int,
    override val height: Int,
    private val placementBlock: MeasureResult.() -> Unit = {},
) : Placeable {
    /** Places [placeable] at [x], [y] within this layout. */
    public fun placeAt(placeable: Placeable, x: Int, y: Int): Unit = placeable.placeAt(x, y)

    /** Runs the placement block; children are placed relative to this layout, wherever it stands. */
    override fun placeAt(x: Int, y: Int): Unit = placementBlock()
}
