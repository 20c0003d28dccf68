package com.jalrador.sdk

import com.jalrador.sdk.inquiry.internal.network.InquiryModule
import com.jalrador.sdk.inquiry.internal.network.InquiryModule_Companion_ProvideMoshiJsonAdapterFactory
import com.jalrador.sdk.inquiry.internal.network.InquiryModule_DocumentServiceFactory
import com.jalrador.sdk.inquiry.internal.network.InquiryModule_PhoneServiceFactory
import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import verification.VerificationServer

/** A Moshi with InquiryModule's adapters. */
internal val moshi: Moshi = Moshi.Builder()
    .apply { InquiryModule_Companion_ProvideMoshiJsonAdapterFactory.create().get().forEach { add(it) } }
    .build()

/** The SDK's services as a caller joins them: InquiryModule's factories over a Retrofit for the server at [baseUrl]. */
internal class Sdk(baseUrl: String) {
    val retrofit: Retrofit =
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    val documentService = InquiryModule_DocumentServiceFactory.create(InquiryModule()) { retrofit }.get()
    val phoneService = InquiryModule_PhoneServiceFactory.create(InquiryModule()) { retrofit }.get()
}

/** Starts the verification stand-in in this JVM on a free port, so that test runs side by side don't meet; its URL. */
internal fun startVerificationServer(): String {
    System.setProperty("verification.port", "0")
    return "http://127.0.0.1:${VerificationServer.start().address.port}/"
}
