/*
 * An empty Retrofit service type, created by InquiryModule.inquiryService.
 */
package com.jalrador.sdk.inquiry.internal.network

internal interface InquiryService
