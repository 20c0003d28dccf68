package com.jalrador.sdk.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel

/**
 * The analyzer CameraPreview sets: each frame goes to a worker waiting on the shared channel. The workers read
 * on Dispatchers.Unconfined, so the frame is handled on this thread before the send returns; it is closed then,
 * or at once when no worker waits, so that CameraX delivers the next one.
 */
internal class CameraImageFeed @Inject constructor() : ImageAnalysis.Analyzer, Channel<ImageProxy> by channel {
  override fun analyze(image: ImageProxy) {
    channel.trySend(image)
    image.close()
  }

  companion object {
    // One rendezvous channel for all instances, which the workers are given.
    private val channel = Channel<ImageProxy>(Channel.RENDEZVOUS)
  }
}
