package com.jalrador.sdk.inquiry.governmentid

import com.jalrador.sdk.camera.CameraPreview
import com.jalrador.sdk.inquiry.governmentid.databinding.GovernmentidCameraBinding
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment

/**
 * Shows the camera preview; a tap on it focuses the camera on the preview's centre.
 */
internal class CameraScreenRunner(
    private val binding: GovernmentidCameraBinding,
    private val cameraPreview: CameraPreview
) : LayoutRunner<GovernmentIdWorkflow.Screen.CameraScreen> {
    init {
        binding.previewView.setOnClickListener { cameraPreview.focus(binding.previewView) }
    }

    override fun showRendering(
        rendering: GovernmentIdWorkflow.Screen.CameraScreen,
        viewEnvironment: ViewEnvironment
    ) {
    }
}
