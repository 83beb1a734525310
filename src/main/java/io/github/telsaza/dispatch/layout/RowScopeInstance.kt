/*
 * Carries the row's default vertical alignment into the content lambda's receiver.
 */
package io.github.telsaza.dispatch.layout

internal data class RowScopeInstance(
    override val verticalAlignment: Alignment.Vertical,
) : RowScope
