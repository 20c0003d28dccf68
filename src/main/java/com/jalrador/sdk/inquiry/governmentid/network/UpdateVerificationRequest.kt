/*
 * Builds the request body that sends a chosen government ID, nested as data then attributes when
 * serialized by the matching Moshi adapters; create fills it from a GovernmentId.
 */
package com.jalrador.sdk.inquiry.governmentid.network

import com.squareup.moshi.JsonClass
import com.jalrador.sdk.inquiry.governmentid.BarcodeExtraction
import com.jalrador.sdk.inquiry.governmentid.GovernmentId

@JsonClass(generateAdapter = true)
internal class UpdateVerificationRequest(
    val data: Data
) {

    @JsonClass(generateAdapter = true)
    internal class Data(
        val attributes: Attributes
    )

    @JsonClass(generateAdapter = true)
    internal class Attributes(
        val selectedIdClass: String,
        val captureMethod: String,
        var clientExtractionBarcodes: List<BarcodeExtraction>? = null
    )

    companion object {
        fun create(
            governmentId: GovernmentId
        ): UpdateVerificationRequest {
            // A present barcodeExtraction becomes a one-element list and an absent one stays null,
            // so this path sends at most one barcode.
            val attributes = Attributes(
                selectedIdClass = governmentId.idClass.toAbbreviation(),
                captureMethod = governmentId.captureMethod.toString(),
                clientExtractionBarcodes = governmentId.barcodeExtraction?.let { listOf(it) }
            )
            return UpdateVerificationRequest(data = Data(attributes))
        }
    }
}
