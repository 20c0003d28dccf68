package com.jalrador.sdk.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Downsample the image in the given file towards 2000x2000 px, rotate it according to its EXIF
 * orientation and compress it as JPEG with quality 80, then write the result back to the same file.
 */
internal fun resizeAndCompressImageInPlace(file: File) {
  val exif = ExifInterface(file.absoluteFile.toString())
  val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
  val rotationMatrix = Matrix()

  // Flip and transpose orientations fall through and leave the matrix as identity.
  when(orientation) {
    ExifInterface.ORIENTATION_ROTATE_90 -> {
      rotationMatrix.postRotate(90F)
    }
    ExifInterface.ORIENTATION_ROTATE_180 -> {
      rotationMatrix.postRotate(180F)
    }
    ExifInterface.ORIENTATION_ROTATE_270 -> {
      rotationMatrix.postRotate(270F)
    }
  }

  // This pass only fills outWidth/outHeight and decodes no pixels.
  val options = BitmapFactory.Options().apply {
    inJustDecodeBounds = true
  }
  BitmapFactory.decodeFile(file.absolutePath, options)

  val imageBitmap = BitmapFactory.decodeFile(
      file.absolutePath,
      BitmapFactory.Options().apply {
        inSampleSize = calculateInSampleSize(options, 2000, 2000)
      })
  // The rotation is baked into the pixels because the rewritten JPEG carries no orientation tag.
  val rotatedImageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.width, imageBitmap.height, rotationMatrix, true)
  // Overwrites the source file.
  FileOutputStream(file).use { outputStream ->
    rotatedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
  }
  rotatedImageBitmap.recycle()
}

/**
 * Rounded ratio of each side to the request, taking the smaller. E.g. 4032x3024 gives 2.016→2 and
 * 1.512→2, so 2. 2900x2100 gives 1.45→1 and 1.05→1, so 1. Images within 2000 on both sides keep 1.
 */
private fun calculateInSampleSize(
  options: BitmapFactory.Options,
  reqWidth: Int,
  reqHeight: Int
): Int {
  // Raw height and width of image
  val (height: Int, width: Int) = options.run { outHeight to outWidth }
  var inSampleSize = 1

  if (height > reqHeight || width > reqWidth) {

    // Use the smaller of the rounded height and width ratios to the requested size.
    inSampleSize = min(
        (height.toFloat() / reqHeight).roundToInt(),
        (width.toFloat() / reqWidth).roundToInt()
    )
  }

  return inSampleSize
}
