package com.jalrador.sdk.inquiry.internal.network

import com.squareup.moshi.JsonClass

/**
 * An update of the inquiry: the values the user entered, by field name (see NextStep.Config.inputFields).
 */
@JsonClass(generateAdapter = true)
internal class UpdateInquiryRequest(
    val data: Data
) {
    @JsonClass(generateAdapter = true)
    internal class Data(
        val attributes: Attributes,
        val type: String = "inquiry"
    )

    @JsonClass(generateAdapter = true)
    internal class Attributes(
        val fields: Map<String, String>
    )
}
