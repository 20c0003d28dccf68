/*
 * Checks that each listed SelfieState keeps its class and selfie list through a round trip of its
 * snapshot bytes, that remove drops one selfie from a state's list, and that fromSnapshot refuses
 * a snapshot naming an unknown state with IllegalArgumentException.
 */
package com.jalrador.sdk.inquiry

import com.jalrador.sdk.inquiry.selfie.Selfie
import com.jalrador.sdk.inquiry.selfie.SelfieState
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.writeUtf8WithLength
import org.junit.Assert.assertEquals
import org.junit.Test

/** Selfie progress kept in a snapshot and restored. */
class SelfieStateTest {
    /**
     * Two selfies with different paths and poses, so the list comparisons after restoring catch a
     * lost, extra or reordered entry.
     */
    private val center = Selfie("/selfies/center.jpg", Selfie.Pose.CENTER)
    private val left = Selfie("/selfies/left.jpg", Selfie.Pose.LEFT)

    @Test
    fun everyStateIsRestored() {
        val states = listOf(SelfieState.ShowInstructions, SelfieState.RequestPermissions, SelfieState.CaptureCenter(),
            SelfieState.CaptureLeft(listOf(center)), SelfieState.CaptureRight(listOf(center, left)),
            SelfieState.CenterOnly(listOf(center)), SelfieState.Submit(listOf(center, left)), SelfieState.Wait, SelfieState.Failed)
        for (state in states) {
            val restored = SelfieState.fromSnapshot(state.toSnapshot().bytes)
            assertEquals(state::class, restored::class)
            assertEquals(state.selfies, restored.selfies)
        }
        // Removing center from the list [center, left] must leave exactly [left].
        assertEquals(listOf(left), SelfieState.Submit(listOf(center, left)).remove(center).selfies)
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownStateIsRefused() {
        SelfieState.fromSnapshot(Snapshot.write { it.writeUtf8WithLength("Dancing"); it.writeInt(0) }.bytes)
    }
}
