/*
 * A composed node hands measuring to a delegate set after construction, keeps the Placeable it
 * returns, and records its own position when placed. measure must run before placeAt: until then
 * the size reads 0 and placing only stores x and y. LayoutMeasurable pairs a policy with a
 * supplier of children, so measuring sees the current children.
 */
package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.modifier.Modifier

/**
 * A node of the tree that [Layout] composes. Once measured and placed it holds its size and its
 * position [x], [y] within its parent.
 */
public class LayoutNode(public val name: String) : Measurable, Placeable {
    /**
     * Edited in place by DispatchNodeApplier, in composed order.
     */
    public val children: MutableList<LayoutNode> = mutableListOf()

    private var delegate: Measurable? = null
    /**
     * Last result of measure. Its size is reported as this node's, and its placement runs when
     * this node is placed.
     */
    private var measured: Placeable? = null

    override val width: Int get() = measured?.width ?: 0
    override val height: Int get() = measured?.height ?: 0
    public var x: Int = 0
        private set
    public var y: Int = 0
        private set

    /**
     * Without a delegate this is the empty chain, so a parent applies no size to the node.
     */
    override val modifier: Modifier get() = delegate?.modifier ?: Modifier

    public fun setDelegate(delegate: Measurable) {
        this.delegate = delegate
    }

    override fun measure(constraints: Constraints): Placeable {
        // Throws IllegalStateException when no delegate was set. It returns this node rather than
        // the policy's result, so the parent places the node itself and its x and y get recorded.
        measured = checkNotNull(delegate) { "$name has no measure policy" }.measure(constraints)
        return this
    }

    override fun placeAt(x: Int, y: Int) {
        this.x = x
        this.y = y
        // The delegate's placement ignores x and y and places the children relative to this node.
        // Before any measure, this call does nothing beyond storing the position.
        measured?.placeAt(x, y)
    }
}

/**
 * Measures through [measurePolicy] over the [children] there are at the time of measuring.
 */
public class LayoutMeasurable(
    override val modifier: Modifier,
    private val measurePolicy: MeasurePolicy,
    private val children: () -> List<Measurable>,
) : Measurable {
    /**
     * children() runs on every measure, so children added or removed by recomposition are seen the
     * next time.
     */
    override fun measure(constraints: Constraints): Placeable = measurePolicy.measure(children(), constraints)
}
