/*
 * Binds CameraX preview, still-capture and frame-analysis use cases for the chosen lens to the
 * lifecycle of the hosting AppCompatActivity, then controls the bound camera. rebind builds all
 * three use cases on the main thread once the camera provider is ready, and analysis frames go to
 * cameraImageFeed on Dispatchers.Default threads. The camera and imageCapture fields are set only
 * inside that callback, so enableTorch, focus and takePicture depend on a rebind having completed
 * first. Because camera is lateinit, calling enableTorch or focus before then throws.
 */
package com.jalrador.sdk.camera

import android.content.Context
import android.util.Size
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.DisplayOrientedMeteringPointFactory
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

internal class CameraPreview @Inject constructor(private val cameraImageFeed: CameraImageFeed) {
  private lateinit var camera: Camera
  private var imageCapture: ImageCapture? = null

  fun rebind(previewView: PreviewView, cameraDirection: CameraDirection) {
    val selector = CameraSelector.Builder()
        .requireLensFacing(
            if (cameraDirection == CameraDirection.FRONT) CameraSelector.LENS_FACING_FRONT
            else CameraSelector.LENS_FACING_BACK
        )
        .build()

    // Deferred through the view's message queue, so the action bar is hidden and the display
    // rotation is read on the UI thread when the posted block runs.
    previewView.post {
      (previewView.context as AppCompatActivity).supportActionBar?.hide()
      // Read once and shared by all three use cases, so the preview, captured pictures and
      // analysis frames use one orientation.
      val rotation = previewView.display.rotation
      val processCameraProviderFuture =
        ProcessCameraProvider.getInstance(previewView.context)

      // The listener runs on the main executor only after the provider future completes, so get()
      // returns without blocking.
      processCameraProviderFuture.addListener(Runnable {
        val cameraProvider = processCameraProviderFuture.get()

        val preview = Preview.Builder()
            .setTargetRotation(rotation)
            .build()

        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetRotation(rotation)
            .build()

        val imageAnalysis = ImageAnalysis.Builder()
            .setImageQueueDepth(0)
            .setTargetResolution(Size(2000, 2000))
            .setTargetRotation(rotation)
            .build()
            .also { imageAnalysis ->
              imageAnalysis.setAnalyzer(Dispatchers.Default.asExecutor(), cameraImageFeed)
            }

        // Clears whatever an earlier rebind bound, so calling rebind again, for example to switch
        // lens, replaces the use cases instead of adding to them.
        cameraProvider.unbindAll()
        camera = cameraProvider.bindToLifecycle(
            previewView.context as AppCompatActivity, // TODO: convert to non-AppCompatActivity
            selector,
            preview,
            imageCapture,
            imageAnalysis
        )

        preview.setSurfaceProvider(previewView.surfaceProvider)
      }, ContextCompat.getMainExecutor(previewView.context))
    }
  }

  fun enableTorch(enable: Boolean) {
    camera.cameraControl.enableTorch(enable)
  }

  /**
   * Starts autofocus only, with no exposure metering, at the centre of the view. For example, a
   * 1080x1920 view gives the point (540, 960).
   */
  fun focus(previewView: PreviewView) {
    val autoFocusPoint = DisplayOrientedMeteringPointFactory(
        previewView.display,
        camera.cameraInfo,
        previewView.width.toFloat(),
        previewView.height.toFloat()
    )
        .createPoint(
            previewView.width / 2f,
            previewView.height / 2f
        )

    camera.cameraControl.startFocusAndMetering(
        FocusMeteringAction
            .Builder(autoFocusPoint, FocusMeteringAction.FLAG_AF)
            .build()
    )
  }

  /**
   * Saves a JPEG named with the current time in the app cache directory and resumes with that file
   * on the main thread. A capture error is rethrown to the caller.
   */
  suspend fun takePicture(context: Context): File =
    suspendCoroutine { continuation ->
      val file = File(context.cacheDir, "persona_camera_${System.currentTimeMillis()}.jpg")
      val options = ImageCapture.OutputFileOptions.Builder(file).build()
      imageCapture?.takePicture(
          options,
          Dispatchers.Main.immediate.asExecutor(),
          object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
              continuation.resume(file)
            }

            override fun onError(exception: ImageCaptureException) {
              continuation.resumeWithException(exception)
            }
          }
      )
    }

  enum class CameraDirection {FRONT, BACK}
}
