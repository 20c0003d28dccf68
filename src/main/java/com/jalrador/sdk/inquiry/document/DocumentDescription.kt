package com.jalrador.sdk.inquiry.document

import com.squareup.moshi.JsonClass

/**
 * One document a document step asks for. Its kind goes with the upload as `data[attributes][kind]`.
 */
@JsonClass(generateAdapter = true)
internal data class DocumentDescription(
    val kind: String
)
