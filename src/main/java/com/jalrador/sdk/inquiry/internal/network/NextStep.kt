/*
 * Models a next-step response as a required type string plus an optional config whose fields all
 * default to null, so any config key may be absent. The raw pictograph string is turned into an
 * enum by the extension below.
 */
package com.jalrador.sdk.inquiry.internal.network

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.jalrador.sdk.inquiry.document.DocumentDescription
import com.jalrador.sdk.inquiry.governmentid.network.Id

@JsonClass(generateAdapter = true)
@Keep
internal data class NextStep(
    val type: String,
    val config: Config? = null
) {

    @JsonClass(generateAdapter = true)
    @Keep
    data class Config(
        val requireSelfieMatch: String? = null,
        val enabledIdClassesByCountry: Map<String, List<Id>>? = null,
        val hasSupport: Boolean? = null,
        val enabledCountryCodes: List<String>? = null,
        val required: List<DocumentDescription>? = null,
        val inputFields: List<String>? = null,
        val pictograph: String? = null,
    )

    enum class Pictograph {
        DEFAULT,
        NONE
    }
}

/**
 * Only the exact string "none" maps to NONE; null, "None" or any other value falls through to
 * DEFAULT.
 */
internal fun NextStep.Config.pictograph(): NextStep.Pictograph =
    when (this.pictograph) {
        "none" -> NextStep.Pictograph.NONE
        else -> NextStep.Pictograph.DEFAULT
    }
