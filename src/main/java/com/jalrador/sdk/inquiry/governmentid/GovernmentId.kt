/*
 * Describes one captured government ID image: its file path, side, ID class, capture method and
 * optional barcode data. Parcelize lets it be passed between Android components.
 */
package com.jalrador.sdk.inquiry.governmentid

import android.os.Parcelable
import com.jalrador.sdk.inquiry.governmentid.network.IdClass
import kotlinx.android.parcel.Parcelize

@Parcelize
public data class GovernmentId(
    val absoluteFilePath: String,
    val side: Side,
    val idClass: IdClass,
    val captureMethod: CaptureMethod,
    val barcodeExtraction: BarcodeExtraction? = null
) : Parcelable {
    public enum class Side { FRONT, BACK }
    /**
     * toString returns the lowercase strings "auto" and "manual" instead of the enum names.
     */
    public enum class CaptureMethod {
        AUTO {
            override fun toString() = "auto"
        },
        MANUAL {
            override fun toString() = "manual"
        };
    }
}
