package com.jalrador.sdk.inquiry.internal

import android.app.Activity
import android.content.Context
import dagger.Module
import dagger.Provides

/**
 * Provides the inquiry's activity as the Context of the workers and the camera.
 */
@Module
internal class InquiryActivityModule(private val activity: Activity) {
    @Provides
    fun context(): Context = activity
}
