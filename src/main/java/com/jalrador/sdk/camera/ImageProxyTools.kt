/*
 * Converts CameraX frames for Firebase face detection. toFirebaseImage wraps the frame's media
 * image with a Firebase rotation constant, toBitmap takes a bitmap from that wrapper, and
 * centerSquare crops a bitmap to its largest centred square.
 */
package com.jalrador.sdk.camera

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import androidx.camera.core.ImageProxy
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata

/**
 * Returns null when the frame has no media image, or when reading it throws IllegalStateException
 * or NullPointerException.
 */
internal fun ImageProxy.toFirebaseImage(): FirebaseVisionImage? {
  try {
    val mediaImage = image
    if (mediaImage != null) {
      val rotationDegrees = imageInfo.rotationDegrees
      return FirebaseVisionImage.fromMediaImage(mediaImage, getRotationConstant(rotationDegrees))
    }
  } catch (e: IllegalStateException) {
    // The image can't be read; fall through and return null.
  } catch (e: NullPointerException) {
    // Same as above.
  }

  return null
}

internal fun ImageProxy.toBitmap(): Bitmap? = toFirebaseImage()?.bitmap

/**
 * For example, a 1920x1080 bitmap becomes a centred 1080x1080 crop.
 */
internal fun Bitmap.centerSquare(): Bitmap {
  val smallestDimension = width.coerceAtMost(height)
  return ThumbnailUtils.extractThumbnail(this, smallestDimension, smallestDimension)
}

private fun getRotationConstant(rotationDegrees: Int): Int =
  when (rotationDegrees) {
    0 -> FirebaseVisionImageMetadata.ROTATION_0
    90 -> FirebaseVisionImageMetadata.ROTATION_90
    180 -> FirebaseVisionImageMetadata.ROTATION_180
    270 -> FirebaseVisionImageMetadata.ROTATION_270
    else -> FirebaseVisionImageMetadata.ROTATION_0
  }
