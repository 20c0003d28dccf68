package com.jalrador.sdk.inquiry.governmentid.network

/**
 * The kinds of government ID. The server names each one by its abbreviation.
 */
public enum class IdClass(private val abbreviation: String) {
    DRIVERS_LICENSE("dl"),
    PASSPORT("pp"),
    NATIONAL_ID("id");

    public fun toAbbreviation(): String = abbreviation
}
