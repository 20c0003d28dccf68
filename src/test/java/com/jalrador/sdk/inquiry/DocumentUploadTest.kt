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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: a document uploaded with DocumentUploadWorker and verified by the verification stand-in. */
@RunWith(RobolectricTestRunner::class)
class DocumentUploadTest {
    private val sdk = Sdk(startVerificationServer())
    private val photo = ByteArrayOutputStream()
        .also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
    private val file = File.createTempFile("idcard", ".png")

    private fun upload(sessionToken: String, content: ByteArray): List<Response> {
        file.writeBytes(content)
        val worker = DocumentUploadWorker.Factory(sdk.documentService).create(sessionToken, file.path, "id_card")
        return runBlocking { worker.run().toList() }
    }

    @Test
    fun uploadedPhotoIsVerified() {
        assertEquals(listOf(Response.Success), upload("session-test", photo))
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
}
