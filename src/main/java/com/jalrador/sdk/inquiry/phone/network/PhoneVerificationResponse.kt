package com.jalrador.sdk.inquiry.phone.network

import com.squareup.moshi.JsonClass

/**
 * A phone verification: its status is pending, confirmed, requires_retry or failed.
 */
@JsonClass(generateAdapter = true)
internal class PhoneVerificationResponse(
    val data: Data
) {
    @JsonClass(generateAdapter = true)
    internal class Data(
        val attributes: Attributes
    )

    @JsonClass(generateAdapter = true)
    internal class Attributes(
        val status: String
    )
}
