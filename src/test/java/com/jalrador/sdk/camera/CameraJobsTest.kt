/*
 * Runs under Robolectric with native graphics, so bitmaps hold real pixels. Frames built from
 * generated bitmaps are pushed into a shared CameraImageFeed. Each worker is started before any
 * frame arrives, and its first output is read. The ID tests check that the saved photo is a
 * 480x480 file in the cache directory. The selfie test checks the pose read from the eye position,
 * and the last test shrinks and turns a JPEG on disk.
 */
package com.jalrador.sdk.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.exifinterface.media.ExifInterface
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.jalrador.sdk.inquiry.governmentid.BarcodeExtraction
import com.jalrador.sdk.inquiry.governmentid.CountdownCameraWorker
import com.jalrador.sdk.inquiry.governmentid.GovernmentId
import com.jalrador.sdk.inquiry.governmentid.GovernmentIdAnalyzeWorker
import com.jalrador.sdk.inquiry.governmentid.network.Id
import com.jalrador.sdk.inquiry.governmentid.network.IdClass
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** ID capture from camera frames fed through CameraImageFeed, selfie pose and photo shrinking. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val feed = CameraImageFeed()
    /**
     * The decoded barcode extraction must equal this text exactly.
     */
    private val payload = "ANSI 636014080102DL00410288ZC03290034DLDAQD1234567\nDCSDOE\nDACJANE\n"

    /** A 640x480 frame of an ID's back: its PDF417 barcode, with a white band over [covered] of its width. */
    private fun idBack(covered: Float = 0f): Bitmap {
        val matrix = MultiFormatWriter().encode(payload, BarcodeFormat.PDF_417, 560, 200)
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            // Each set module becomes a black pixel, with the matrix's top-left corner at (40,
            // 140) of the white frame.
            if (matrix[x, y]) bitmap.setPixel(40 + x, 140 + y, Color.BLACK)
        }
        // For a matrix 560 wide, covered = 0.5 paints white from x = 40 to 320 over the full
        // height, erasing the left half so the barcode cannot be read. The default of 0 draws a
        // zero-width rectangle.
        Canvas(bitmap).drawRect(40f, 0f, 40 + covered * matrix.width, 480f, Paint().apply { color = Color.WHITE })
        return bitmap
    }

    @Test
    fun barcodeFrameCapturesTheBackAndOthersEmitNothing() {
        val worker = GovernmentIdAnalyzeWorker.Factory(context, GovernmentIdProcessor(), feed)
            .create(Id.Side.Back, IdClass.DRIVERS_LICENSE)
        // Unconfined starts the coroutine right here, so the worker is already listening to feed
        // before the first frame is analyzed.
        val output = GlobalScope.async(Dispatchers.Unconfined) { worker.run().first() }
        val frames = listOf(Frame(idBack(covered = 0.5f)), Frame(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)))
        frames.forEach { feed.analyze(it) }
        // Neither the half-covered barcode nor the empty frame produced an output.
        assertFalse(output.isCompleted)
        val back = Frame(idBack())
        feed.analyze(back)
        val id = (runBlocking { output.await() } as GovernmentIdAnalyzeWorker.Output.Back).governmentId
        assertEquals(GovernmentId.Side.BACK, id.side)
        assertEquals(BarcodeExtraction("PDF_417", payload), id.barcodeExtraction)
        val photo = File(id.absoluteFilePath)
        assertEquals(context.cacheDir, photo.parentFile)
        BitmapFactory.decodeFile(photo.path).run { assertEquals(480 to 480, width to height) }
        // Every frame that was analyzed was closed, including the ones that gave no result.
        assertTrue((frames + back).all { it.closed })
    }

    @Test
    fun countdownSavesAFrameAfterItsDelay() {
        val output = GlobalScope.async(Dispatchers.Unconfined) {
            CountdownCameraWorker(context, GovernmentIdProcessor(), feed).run().first()
        }
        val start = System.currentTimeMillis()
        // Feeds a frame every 20 ms until the worker emits. The elapsed time is then checked
        // against the worker's delay.
        while (!output.isCompleted) {
            feed.analyze(Frame(idBack()))
            Thread.sleep(20)
        }
        assertTrue(System.currentTimeMillis() - start >= CountdownCameraWorker.DELAY_MS)
        val photo = File(runBlocking { output.await() }.absolutePath)
        assertEquals(context.cacheDir, photo.parentFile)
        BitmapFactory.decodeFile(photo.path).run { assertEquals(480 to 480, width to height) }
    }

    /** A face on a grey wall, its eyes [eyesOffset] px right of its middle. */
    private fun selfie(eyesOffset: Int) = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.LTGRAY)
        val canvas = Canvas(this)
        canvas.drawRect(100f, 40f, 220f, 200f, Paint().apply { color = Color.rgb(224, 172, 140) })
        val eye = Paint().apply { color = Color.rgb(30, 30, 30) }
        // The eyes are two 16x10 dark blocks starting at x = 132 and x = 172 on a face spanning x
        // = 100 to 220. An offset of 24 moves them to start at 156 and 196.
        for (x in listOf(132, 172)) canvas.drawRect(x + eyesOffset.toFloat(), 90f, x + eyesOffset + 16f, 100f, eye)
    }

    @Test
    fun selfiePoseFollowsTheHeadsTurn() = runBlocking(Dispatchers.Default) {
        val processor = SelfieProcessor()
        assertTrue(processor.direction(Frame(selfie(0))) is SelfiePhoto.Direction.Center)
        // Eyes shifted 24 px right in the image must read as Left, and a shift of -24 as Right.
        assertTrue(processor.direction(Frame(selfie(24))) is SelfiePhoto.Direction.Left)
        assertTrue(processor.direction(Frame(selfie(-24))) is SelfiePhoto.Direction.Right)
        // An empty transparent frame with no face gives None.
        assertTrue(processor.direction(Frame(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888))) == SelfiePhoto.Direction.None)
    }

    @Test
    fun photoIsShrunkAndTurnedInPlace() {
        val file = File.createTempFile("shot", ".jpg")
        Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            Canvas(this).drawRect(0f, 0f, 400f, 300f, Paint().apply { color = Color.RED })
        }.compress(Bitmap.CompressFormat.JPEG, 95, file.outputStream())
        // The EXIF tag asks for a 90° turn. The result must be portrait at 1500x2000, which is
        // 3000/2 by 4000/2, so the resize both halves and turns the image.
        ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}") }.saveAttributes()

        resizeAndCompressImageInPlace(file)
        val options = BitmapFactory.Options()
        val photo = BitmapFactory.decodeFile(file.path, options)
        assertEquals("image/jpeg", options.outMimeType)
        assertEquals(1500 to 2000, photo.width to photo.height)
        // Turned a quarter clockwise: the red top-left corner is now the top-right one.
        assertEquals(listOf(true, false), listOf(photo.getPixel(1450, 50), photo.getPixel(50, 50)).map { Color.green(it) < 50 })
    }
}
