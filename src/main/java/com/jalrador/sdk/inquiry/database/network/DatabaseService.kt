/*
 * An empty Retrofit service type, created by InquiryModule.databaseService.
 */
package com.jalrador.sdk.inquiry.database.network

internal interface DatabaseService
