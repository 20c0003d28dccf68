/*
 * An empty Retrofit service type, created by InquiryModule.governmentService.
 */
package com.jalrador.sdk.inquiry.governmentid.network

internal interface GovernmentIdService
