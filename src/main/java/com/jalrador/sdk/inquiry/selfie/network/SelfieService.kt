/*
 * Declares an internal selfie network interface that has no members.
 */
package com.jalrador.sdk.inquiry.selfie.network

internal interface SelfieService
