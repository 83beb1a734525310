/*
 * Provides test helpers that compose content, lay it out from the origin and read bounds back as
 * plain int lists. compose returns an unmeasured node, which layOut then measures and places.
 * recomposing keeps one composition alive under a running recomposer, so a test can change state
 * and lay out the same node again.
 */
package io.github.telsaza.dispatch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import io.github.telsaza.dispatch.constraints.Constraints
import io.github.telsaza.dispatch.layout.LayoutNode
import io.github.telsaza.dispatch.runtime.DispatchNodeApplier
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import kotlin.coroutines.EmptyCoroutineContext

/** A node's bounds within its parent: x, y, width, height. */
val LayoutNode.bounds: List<Int> get() = listOf(x, y, width, height)

fun LayoutNode.childBounds(): List<List<Int>> = children.map { it.bounds }

fun LayoutNode.childPositions(): List<List<Int>> = children.map { listOf(it.x, it.y) }

/** Measures the node within [constraints] and places it at (0, 0). */
fun LayoutNode.layOut(constraints: Constraints): LayoutNode = apply { measure(constraints).placeAt(0, 0) }

/**
 * Minimums are 0, so the node may come out smaller than width by height.
 */
fun LayoutNode.layOut(width: Int, height: Int): LayoutNode = layOut(Constraints(0, width, 0, height))

/** Composes [content] through [DispatchNodeApplier] and returns its one top node, not yet measured. */
fun compose(content: @Composable () -> Unit): LayoutNode {
    val root = LayoutNode("root")
    Composition(DispatchNodeApplier(root), Recomposer(EmptyCoroutineContext)).setContent(content)
    // single() throws unless the content emits exactly one top node.
    return root.children.single()
}

/**
 * Composes [content] under a running [Recomposer]; [changes] runs with a function that sends the
 * state changes made so far and waits until the recomposition has reached the node tree.
 */
fun recomposing(content: @Composable () -> Unit, changes: suspend (LayoutNode, suspend () -> Unit) -> Unit) =
    runBlocking(object : MonotonicFrameClock {
        // Runs each frame at once with the current time, so recomposition never waits for a
        // display.
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(System.nanoTime())
    }) {
        // Uses runBlocking's context, so recomposition runs on this one thread whenever the test
        // code suspends.
        val recomposer = Recomposer(coroutineContext)
        launch { recomposer.runRecomposeAndApplyChanges() }
        yield() // lets the recomposer start watching for state changes
        val root = LayoutNode("root")
        Composition(DispatchNodeApplier(root), recomposer).setContent(content)
        changes(root.children.single()) {
            // Notifies the recomposer of state written outside a snapshot; without this, awaitIdle
            // could return before anything was invalidated.
            Snapshot.sendApplyNotifications()
            recomposer.awaitIdle()
        }
        // Ends runRecomposeAndApplyChanges so runBlocking can return.
        recomposer.cancel()
    }
