/*
 * Declares the DSL marker and the base content scope, whose item modifier defaults to the empty
 * chain.
 */
package io.github.telsaza.dispatch.layout

import io.github.telsaza.dispatch.modifier.Modifier

@DslMarker
public annotation class LayoutScopeMarker

/** Base of every layout's content scope. */
public interface LayoutScope {
    /** The modifier that the scope gives its items; empty unless a scope sets one. */
    public val itemModifier: Modifier get() = Modifier
}
