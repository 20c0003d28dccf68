/*
 * Holds the confirmation code sent as the phone confirm request's JSON body.
 */
package com.jalrador.sdk.inquiry.phone.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class SubmitConfirmationCodeRequest(
    val confirmationCode: String
) {
    companion object {
        fun create(confirmationCode: String) = SubmitConfirmationCodeRequest(confirmationCode)
    }
}
