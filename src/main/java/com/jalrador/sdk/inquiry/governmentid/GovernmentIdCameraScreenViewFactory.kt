/*
 * Builds the camera screen view by inflating its binding, rebinding the shared camera preview to
 * the back camera on that view, and passing the binding and preview to CameraScreenRunner, which
 * handles later screen updates.
 */
package com.jalrador.sdk.inquiry.governmentid

import com.squareup.workflow1.ui.ViewBindingViewFactory
import com.squareup.workflow1.ui.ViewFactory
import com.jalrador.sdk.camera.CameraPreview
import com.jalrador.sdk.inquiry.governmentid.databinding.GovernmentidCameraBinding

import javax.inject.Inject

internal class GovernmentIdCameraScreenViewFactory @Inject constructor(
    private val cameraPreview: CameraPreview
) : ViewFactory<GovernmentIdWorkflow.Screen.CameraScreen> by ViewBindingViewFactory(
    GovernmentIdWorkflow.Screen.CameraScreen::class,
    GovernmentidCameraBinding::inflate,

    { binding ->
        with(cameraPreview) { rebind(binding.previewView, CameraPreview.CameraDirection.BACK) }
        CameraScreenRunner(binding, cameraPreview)
    }
)
