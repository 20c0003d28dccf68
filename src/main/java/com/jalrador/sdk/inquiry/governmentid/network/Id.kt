package com.jalrador.sdk.inquiry.governmentid.network

import com.squareup.moshi.JsonClass

/**
 * An ID a country accepts, with the sides to capture. FrontOrBack takes whichever side is shown.
 */
@JsonClass(generateAdapter = true)
public data class Id(
    val idClass: IdClass,
    val sides: List<Side>
) {
    public enum class Side { Back, Front, FrontOrBack }
}
