/*
 * Supplies the view for the selfie instructions screen. The companion factory inflates the layout
 * and creates a runner, and each rendering rewires the start button to call that rendering's
 * onClick.
 */
package com.jalrador.sdk.inquiry.selfie

import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.LayoutRunner.Companion.bind
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.jalrador.sdk.inquiry.selfie.databinding.SelfieInstructionsBinding

internal class SelfieInstructionsRunner(
    private val binding: SelfieInstructionsBinding
) : LayoutRunner<SelfieWorkflow.Screen.InstructionsScreen> {

    override fun showRendering(
        rendering: SelfieWorkflow.Screen.InstructionsScreen,
        viewEnvironment: ViewEnvironment
    ) {
        // The listener is set again on every rendering, so a tap always calls the latest
        // rendering's callback rather than one captured earlier.
        binding.startButton.setOnClickListener { rendering.onClick() }
    }

    companion object : ViewFactory<SelfieWorkflow.Screen.InstructionsScreen> by bind(
        SelfieInstructionsBinding::inflate,
        ::SelfieInstructionsRunner
    )
}
