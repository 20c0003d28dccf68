/*
 * Declares two suspend Retrofit calls on one phone-verification resource, each sending the session
 * token in the Authorization header and the verification token in the path. Both return the raw
 * Response wrapping PhoneVerificationResponse, so the HTTP status stays available to the caller.
 */
package com.jalrador.sdk.inquiry.phone.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Confirms a phone number with the code sent to it, then reads the verification's status.
 */
internal interface PhoneService {
    @POST("phone-verifications/{token}/confirm")
    suspend fun submitConfirmationCode(
        @Header("Authorization") sessionToken: String,
        @Path("token") verificationToken: String,
        @Body request: SubmitConfirmationCodeRequest
    ): Response<PhoneVerificationResponse>

    @GET("phone-verifications/{token}")
    suspend fun checkPhoneVerification(
        @Header("Authorization") sessionToken: String,
        @Path("token") verificationToken: String
    ): Response<PhoneVerificationResponse>
}
