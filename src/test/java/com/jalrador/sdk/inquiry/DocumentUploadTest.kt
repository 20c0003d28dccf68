/*
 * Each test uploads a file through DocumentUploadWorker to a verification server started in this
 * JVM. It compares the whole list of responses the worker emits. The one temp file is rewritten
 * before every upload, and the session token and the file's bytes decide between Success and
 * Error.
 */
package com.jalrador.sdk.inquiry

import com.jalrador.sdk.Sdk
import com.jalrador.sdk.startVerificationServer
import com.jalrador.sdk.inquiry.document.network.DocumentUploadWorker
import com.jalrador.sdk.inquiry.document.network.DocumentUploadWorker.Response
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A document uploaded with DocumentUploadWorker and verified by the verification stand-in. */
@RunWith(RobolectricTestRunner::class)
class DocumentUploadTest {
    private val sdk = Sdk(startVerificationServer())
    private fun png(image: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    /**
     * An 8x8 black PNG with one white pixel at (0, 0). The all-black PNG in
     * blankPhotoFailsVerification differs from it only there.
     */
    private val photo = png(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, 0xFFFFFF) })
    private val file = File.createTempFile("idcard", ".png")

    private fun upload(sessionToken: String, content: ByteArray): List<Response> {
        file.writeBytes(content)
        val worker = DocumentUploadWorker.Factory(sdk.documentService).create(sessionToken, file.path, "id_card")
        // The timeout covers the whole flow, so a server that never answers fails the test after
        // 20 seconds instead of hanging it.
        return runBlocking { withTimeout(20_000) { worker.run().toList() } }
    }

    @Test
    fun uploadedPhotoIsVerified() {
        assertEquals(listOf(Response.Success), upload("session-test", photo))
        // After a successful upload the worker deletes the file it sent.
        assertFalse(file.exists())
    }

    @Test
    fun uploadForAnUnknownSessionIsRefused() {
        assertEquals(listOf(Response.Error), upload("session-unknown", photo))
    }

    @Test
    fun unreadableDocumentErrors() {
        assertEquals(listOf(Response.Error), upload("session-test", "not a photo".toByteArray()))
    }

    @Test
    fun blankPhotoFailsVerification() {
        assertEquals(listOf(Response.Error), upload("session-test", png(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB))))
    }
}
