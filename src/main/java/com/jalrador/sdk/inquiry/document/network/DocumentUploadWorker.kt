/*
 * Uploads a local file as a document, then takes it through submission, processing and a document
 * verification on the remote service, emitting a single Response. run builds a multipart body,
 * creates the document, deletes the local file, submits the document and polls its status. It then
 * creates, submits and polls a verification, each step using the ID returned by the step before.
 * An unsuccessful HTTP response, or an Errored or Failed status, emits Error and ends the flow.
 * The Factory supplies the injected service, so callers pass only the per-upload values.
 */
package com.jalrador.sdk.inquiry.document.network

import android.webkit.MimeTypeMap
import com.squareup.workflow1.Worker
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class DocumentUploadWorker(
    private val sessionToken: String,
    private val service: DocumentService,
    val absoluteFilePath: String,
    val documentKind: String
) : Worker<DocumentUploadWorker.Response> {
    class Factory @Inject constructor(private val service: DocumentService) {
        fun create(sessionToken: String, absoluteFilePath: String, documentKind: String) = DocumentUploadWorker(sessionToken, service, absoluteFilePath, documentKind)
    }

    /**
     * Two workers count as the same work when token, path and kind all match; the service is not
     * compared, so the workflow runtime can keep an upload that is already running instead of
     * starting it again.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean =
        otherWorker is DocumentUploadWorker &&
            sessionToken == otherWorker.sessionToken &&
            absoluteFilePath == otherWorker.absoluteFilePath &&
            documentKind == otherWorker.documentKind

    override fun run(): Flow<Response> = flow {
        // Upload
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(absoluteFilePath)
        val mimeType = fileExtension?.let {
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtension)
        } ?: "image/*"
        val file = RequestBody.create(MediaType.parse(mimeType), File(absoluteFilePath))
        // The whole absolute path, not just the file name, is sent as the part's filename.
        val fileRequestPart = MultipartBody.Part.createFormData(
            "data[attributes][files][]",
            absoluteFilePath,
            file
        )

        val parts = listOf(
            MultipartBody.Part.createFormData("data[type]", "document/generic"),
            MultipartBody.Part.createFormData("data[attributes][kind]", documentKind),
            fileRequestPart
        )

        val response = service.createDocument(sessionToken, parts)

        // A failed create keeps the local file, because deletion happens only after this check
        // passes.
        if (!response.isSuccessful) {
            emit(Response.Error)
            return@flow
        }

        // Remove file after upload
        File(absoluteFilePath).delete()

        // Submit
        val documentId = response.body()!!.data.id
        // documentId comes from the create response; the !! expects every successful response to
        // carry a body.
        val submitResponse = service.submitDocument(sessionToken, documentId, SubmitDocumentRequest())

        if (!submitResponse.isSuccessful) {
            emit(Response.Error)
            return@flow
        }

        // Poll status until processed
        delay(250L)
        // Processed ends this loop and Errored ends the flow; any other status waits 250 ms and
        // asks again.
        while (true) {
            val statusResponse = service.checkDocumentStatus(sessionToken, documentId)
            if (!statusResponse.isSuccessful) {
                emit(Response.Error)
                return@flow
            }

            val status = statusResponse.body()!!.status
            if (status is DocumentStatusResponse.Status.Processed) {
                break
            } else if (status is DocumentStatusResponse.Status.Errored) {
                emit(Response.Error)
                return@flow
            }

            delay(250L)
        }

        // Create Verification
        val createVerificationRequest = CreateDocumentVerificationRequest.create(documentId)

        // The verification is created only after the document has reached Processed.
        val verificationResponse = service.createDocumentVerification(
            sessionToken,
            createVerificationRequest
        )
        if (!verificationResponse.isSuccessful) {
            emit(Response.Error)
            return@flow
        }

        // Submit
        val verificationId = verificationResponse.body()!!.data.id

        val submitVerificationResponse = service.submitDocumentVerification(sessionToken, verificationId, SubmitDocumentVerificationRequest())
        if (!submitVerificationResponse.isSuccessful) {
            emit(Response.Error)
            return@flow
        }

        // Poll status until passed
        delay(250L)
        // Passed ends polling and Failed ends the flow; any other status polls again every 250 ms.
        while (true) {
            val verificationStatusResponse = service.checkDocumentVerificationStatus(sessionToken, verificationId)
            if (!verificationStatusResponse.isSuccessful) {
                emit(Response.Error)
                return@flow
            }

            val status = verificationStatusResponse.body()!!.status
            if (status is DocumentVerificationStatusResponse.Status.Passed) {
                break
            } else if (status is DocumentVerificationStatusResponse.Status.Failed) {
                emit(Response.Error)
                return@flow
            }

            delay(250L)
        }

        // Success is emitted only after a Passed verification status, and each normal exit emits
        // exactly one Response.
        emit(Response.Success)
    }

    /**
     * Neither case carries data, so a collector cannot tell which step failed.
     */
    sealed class Response {
        object Success : Response()
        object Error : Response()
    }
}
