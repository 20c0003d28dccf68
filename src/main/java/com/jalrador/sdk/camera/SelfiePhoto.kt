/*
 * Pairs a saved selfie file with the head direction detected for it, where every direction except
 * None carries a possibly null frame bitmap.
 */
package com.jalrador.sdk.camera

import android.graphics.Bitmap
import java.io.File

internal data class SelfiePhoto(val file: File, val direction: Direction) {
  sealed class Direction(val bitmap: Bitmap?) {
    object None: Direction(null)
    class Left(bitmap: Bitmap?): Direction(bitmap)
    class Right(bitmap: Bitmap?): Direction(bitmap)
    class Center(bitmap: Bitmap?): Direction(bitmap)
  }
}
