/*
 * A modifier is an immutable list of elements. The companion is the empty list, each element is a
 * list of itself, and then concatenates two lists. Chains can therefore start from Modifier or
 * from a single element, and lookups scan in chain order.
 */
package io.github.telsaza.dispatch.modifier

/**
 * An ordered chain of [Element]s attached to a layout node. `Modifier` alone is the empty chain,
 * and [then] appends one chain to another, so one child can carry a size and a weight together.
 */
interface Modifier {
    /** The elements of this chain, outermost first. */
    val elements: List<Element>

    /** The first element of the chain that is a [type], or null when there is none. */
    fun <T> firstOrNull(type: Class<T>): T? = elements.filterIsInstance(type).firstOrNull()

    /**
     * Builds a new list and keeps both orders, so firstOrNull finds the earliest element of a
     * type.
     */
    infix fun then(other: Modifier): Modifier = Chain(elements + other.elements)

    /** A single entry of a modifier chain; on its own it is a chain of one. */
    interface Element : Modifier {
        // Lets an element begin a chain, as in align(...).then(...).
        override val elements: List<Element> get() = listOf(this)
    }

    /** The empty chain. */
    companion object : Modifier {
        override val elements: List<Element> get() = emptyList()
    }

    private class Chain(override val elements: List<Element>) : Modifier
}
