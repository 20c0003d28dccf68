/*
 * Request bodies for DocumentService. Both submit calls post an empty object, and
 * CreateDocumentVerificationRequest carries the document id as documentId.
 */
package com.jalrador.sdk.inquiry.document.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class SubmitDocumentRequest

@JsonClass(generateAdapter = true)
internal class CreateDocumentVerificationRequest(
    val documentId: String
) {
    companion object {
        fun create(documentId: String) = CreateDocumentVerificationRequest(documentId)
    }
}

@JsonClass(generateAdapter = true)
internal class SubmitDocumentVerificationRequest
