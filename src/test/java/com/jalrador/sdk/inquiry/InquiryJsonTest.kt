/*
 * Checks the shared Moshi against JSON the SDK exchanges. A NextStep is decoded and round-tripped,
 * and the update requests are encoded to exact strings, which pins field names, their order and
 * the leaving out of nulls.
 */
package com.jalrador.sdk.inquiry

import com.jalrador.sdk.moshi
import com.jalrador.sdk.inquiry.document.DocumentDescription
import com.jalrador.sdk.inquiry.governmentid.BarcodeExtraction
import com.jalrador.sdk.inquiry.governmentid.GovernmentId
import com.jalrador.sdk.inquiry.governmentid.network.Id
import com.jalrador.sdk.inquiry.governmentid.network.IdClass
import com.jalrador.sdk.inquiry.governmentid.network.UpdateVerificationRequest
import com.jalrador.sdk.inquiry.internal.network.NextStep
import com.jalrador.sdk.inquiry.internal.network.UpdateInquiryRequest
import com.jalrador.sdk.inquiry.internal.network.pictograph
import org.junit.Assert.assertEquals
import org.junit.Test

/** The server's next step decoded, and the updates encoded, by a Moshi with InquiryModule's adapters. */
class InquiryJsonTest {
    @Test
    fun nextStepDecodes() {
        val adapter = moshi.adapter(NextStep::class.java)
        // A null hasSupport matches a Config built without it. "dl" decodes to DRIVERS_LICENSE,
        // and each required entry decodes to a DocumentDescription.
        val step = adapter.fromJson("""{"type":"document","config":{"hasSupport":null,"pictograph":"none",
            "enabledIdClassesByCountry":{"US":[{"idClass":"dl","sides":["Front","Back"]}]},"required":[{"kind":"id_card"}]}}""")!!
        val id = Id(IdClass.DRIVERS_LICENSE, listOf(Id.Side.Front, Id.Side.Back))
        val config = NextStep.Config(enabledIdClassesByCountry = mapOf("US" to listOf(id)),
            required = listOf(DocumentDescription("id_card")), pictograph = "none")
        assertEquals(NextStep("document", config), step)
        // pictograph() turns the stored string "none" into the enum value NONE.
        assertEquals(NextStep.Pictograph.NONE, step.config!!.pictograph())
        // Encoding and decoding again must give an equal step, so the round trip loses nothing.
        assertEquals(step, adapter.fromJson(adapter.toJson(step)))
    }

    @Test
    fun updatesEncode() {
        val id = GovernmentId("/ids/back.jpg", GovernmentId.Side.BACK, IdClass.PASSPORT, GovernmentId.CaptureMethod.AUTO,
            BarcodeExtraction("PDF417", "@ANSI"))
        // The file path and side are not written. Only the class code "pp", the capture method and
        // the barcode list appear.
        assertEquals("""{"data":{"attributes":{"selectedIdClass":"pp","captureMethod":"auto",""" +
            """"clientExtractionBarcodes":[{"barcodeType":"PDF417","rawBarcodePayload":"@ANSI"}]}}}""",
            moshi.adapter(UpdateVerificationRequest::class.java).toJson(UpdateVerificationRequest.create(id)))
        val data = moshi.adapter(UpdateInquiryRequest.Data::class.java)
        assertEquals("""{"attributes":{"fields":{"name":"Ada"}},"type":"inquiry"}""",
            data.toJson(data.fromJson("""{"attributes":{"fields":{"name":"Ada"}}}""")))
        // An explicit type is kept, not replaced by the default.
        assertEquals("account", data.fromJson("""{"attributes":{"fields":{}},"type":"account"}""")!!.type)
    }
}
