package com.jalrador.sdk.inquiry.governmentid

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * A barcode read from the back of an ID: its format and its raw content.
 */
@Parcelize
@JsonClass(generateAdapter = true)
public data class BarcodeExtraction(
    val barcodeType: String,
    val rawBarcodePayload: String
) : Parcelable
