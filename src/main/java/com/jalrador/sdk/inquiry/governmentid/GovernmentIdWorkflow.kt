package com.jalrador.sdk.inquiry.governmentid

/**
 * The renderings of the government-ID steps; the workflow that renders them is not in the tree.
 */
internal object GovernmentIdWorkflow {
    sealed class Screen {
        /** The back camera's preview, from which the ID is captured. */
        object CameraScreen : Screen()
    }
}
