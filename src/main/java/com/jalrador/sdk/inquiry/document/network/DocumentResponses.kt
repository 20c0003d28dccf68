/*
 * Response bodies of DocumentService. CreatedResponse holds the new id under data.id. Each status
 * response holds a sealed Status whose objects carry their wire string; StringValueAdapters
 * matches that string when reading and writes it back.
 */
package com.jalrador.sdk.inquiry.document.network

import com.squareup.moshi.JsonClass

/**
 * The answer to a create call: the id of the document or verification made.
 */
@JsonClass(generateAdapter = true)
internal class CreatedResponse(
    val data: Data
) {
    @JsonClass(generateAdapter = true)
    internal class Data(
        val id: String
    )
}

@JsonClass(generateAdapter = true)
internal class DocumentStatusResponse(
    val status: Status
) {
    sealed class Status(val value: String) {
        object Pending : Status("pending")
        object Processed : Status("processed")
        object Errored : Status("errored")
    }
}

@JsonClass(generateAdapter = true)
internal class DocumentVerificationStatusResponse(
    val status: Status
) {
    sealed class Status(val value: String) {
        object Pending : Status("pending")
        object Passed : Status("passed")
        object Failed : Status("failed")
    }
}
