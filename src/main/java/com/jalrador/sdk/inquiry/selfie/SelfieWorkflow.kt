package com.jalrador.sdk.inquiry.selfie

/**
 * The renderings of the selfie steps; the workflow that renders them is not in the tree.
 */
internal object SelfieWorkflow {
    sealed class Screen {
        class InstructionsScreen(val onClick: () -> Unit) : Screen()
        object SubmittingScreen : Screen()
    }
}
