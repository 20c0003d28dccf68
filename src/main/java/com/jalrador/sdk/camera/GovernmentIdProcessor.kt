package com.jalrador.sdk.camera

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import javax.inject.Inject

/**
 * Tells an ID's sides apart in camera frames: a back carries a barcode (PDF417 on most), read with ZXing.
 */
public class GovernmentIdProcessor @Inject constructor() {
  /** Back with the upright frame and its barcode, or null when no barcode reads in the frame. */
  public fun parseBarcode(image: ImageProxy): ParsedIdSide? {
    val bitmap = image.toFirebaseImage()?.bitmap ?: return null
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return try {
      val result = MultiFormatReader()
          .decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
      ParsedIdSide.Back(bitmap, result.barcodeFormat.name, result.text)
    } catch (e: ReaderException) {
      null
    }
  }

  public fun processFront(image: ImageProxy): ParsedIdSide = classifyFrontBack(image)

  public fun classifyFrontBack(image: ImageProxy): ParsedIdSide = parseBarcode(image) ?: ParsedIdSide.Front

  public sealed class ParsedIdSide {
    public class Back(
        public val bitmap: Bitmap,
        public val barcodeType: String,
        public val rawBarcodePayload: String
    ) : ParsedIdSide()

    /** A frame in which no barcode reads. */
    public object Front : ParsedIdSide()

    public fun isFront(): Boolean = this is Front
  }
}
