/*
 * Retrofit endpoints, relative to the base URL, for documents and their verifications.
 * createDocument and createDocumentVerification answer with a CreatedResponse, and the other four
 * calls put an id in the {id} path segment. Each call returns Retrofit's Response, so an error
 * status comes back as a Response rather than an exception, and the caller must check it.
 */
package com.jalrador.sdk.inquiry.document.network

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Uploads a document, then asks for its verification. Every call names the inquiry's session token.
 */
internal interface DocumentService {
    /**
     * Each MultipartBody.Part in the list is sent as one part of the form body, and the caller
     * builds all of them.
     */
    @Multipart
    @POST("documents")
    suspend fun createDocument(
        @Header("Authorization") sessionToken: String,
        @Part parts: List<MultipartBody.Part>
    ): Response<CreatedResponse>

    /**
     * The empty SubmitDocumentRequest is written as {}, so this POST still carries a JSON body.
     */
    @POST("documents/{id}/submit")
    suspend fun submitDocument(
        @Header("Authorization") sessionToken: String,
        @Path("id") documentId: String,
        @Body request: SubmitDocumentRequest
    ): Response<Unit>

    @GET("documents/{id}")
    suspend fun checkDocumentStatus(
        @Header("Authorization") sessionToken: String,
        @Path("id") documentId: String
    ): Response<DocumentStatusResponse>

    @POST("document-verifications")
    suspend fun createDocumentVerification(
        @Header("Authorization") sessionToken: String,
        @Body request: CreateDocumentVerificationRequest
    ): Response<CreatedResponse>

    @POST("document-verifications/{id}/submit")
    suspend fun submitDocumentVerification(
        @Header("Authorization") sessionToken: String,
        @Path("id") verificationId: String,
        @Body request: SubmitDocumentVerificationRequest
    ): Response<Unit>

    @GET("document-verifications/{id}")
    suspend fun checkDocumentVerificationStatus(
        @Header("Authorization") sessionToken: String,
        @Path("id") verificationId: String
    ): Response<DocumentVerificationStatusResponse>
}
