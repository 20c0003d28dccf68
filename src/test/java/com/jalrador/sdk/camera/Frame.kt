/*
 * Implements CameraX's ImageProxy over a bitmap. The constructor converts every pixel into a
 * full-size luma plane and quarter-size U and V planes, taking one chroma sample per 2x2 block
 * from its top-left pixel. getPlanes and getImage hand out the same Plane objects. close only sets
 * closed, which tests read to see that the frame was released.
 */
package com.jalrador.sdk.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.nio.ByteBuffer
import kotlin.math.roundToInt

/** A camera frame as CameraX hands it to an analyzer: the bitmap's pixels in YUV_420_888 planes. */
internal class Frame(private val bitmap: Bitmap, private val rotation: Int = 0) : ImageProxy {
    var closed = false
    /**
     * Rounds up, so an odd width keeps its last column: a width of 5 gives 3 chroma columns.
     */
    private val chromaWidth = (bitmap.width + 1) / 2
    private val luma = ByteArray(bitmap.width * bitmap.height)
    private val u = ByteArray(chromaWidth * ((bitmap.height + 1) / 2))
    private val v = ByteArray(u.size)
    private val yuv: Array<Plane>

    init {
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            val pixel = bitmap.getPixel(x, y)
            val (r, g, b) = Triple(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
            // Uses BT.601 luma weights, so white gives 255 and black gives 0. toByte keeps the low
            // 8 bits, so 255 is stored as -1.
            luma[y * bitmap.width + x] = (0.299 * r + 0.587 * g + 0.114 * b).roundToInt().toByte()
            if (x % 2 == 0 && y % 2 == 0) {
                // Chroma is centred at 128: any grey pixel gives U = V = 128, because each row of
                // weights sums to zero.
                u[y / 2 * chromaWidth + x / 2] = (-0.169 * r - 0.331 * g + 0.5 * b + 128).roundToInt().toByte()
                v[y / 2 * chromaWidth + x / 2] = (0.5 * r - 0.419 * g - 0.081 * b + 128).roundToInt().toByte()
            }
        }
        yuv = arrayOf(Plane(luma, bitmap.width), Plane(u, chromaWidth), Plane(v, chromaWidth))
    }

    class Plane(private val bytes: ByteArray, private val stride: Int) : Image.Plane(), ImageProxy.PlaneProxy {
        override fun getRowStride() = stride
        /**
         * A pixel stride of 1 means U and V sit in separate packed planes, not interleaved.
         */
        override fun getPixelStride() = 1
        /**
         * Each call wraps the shared array afresh, so every reader starts at position 0.
         */
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
    }

    override fun close() {
        closed = true
    }

    override fun getCropRect() = Rect(0, 0, bitmap.width, bitmap.height)
    override fun setCropRect(rect: Rect?) {}
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getWidth() = bitmap.width
    override fun getHeight() = bitmap.height
    /**
     * Returns a new array on each call, but it holds the same Plane objects.
     */
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(*yuv)
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = rotation
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }

    override fun getImage(): Image = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = bitmap.width
        override fun getHeight() = bitmap.height
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Image.Plane> = arrayOf(*yuv)
        override fun close() {}
    }
}
