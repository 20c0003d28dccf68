/*
 * Passes the picked document Uri, or null on cancel, from the picker callback to a receiving
 * coroutine.
 */
package com.jalrador.sdk.inquiry.permissions

import android.net.Uri
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.sendBlocking

/**
 * Every instance delegates to the single companion channel, so a new instance per result still
 * reaches the receiver.
 */
internal class DocumentSelectLauncherResult: Channel<Uri?> by channel {
  fun sendDocument(uri: Uri?) = channel.sendBlocking(uri)

  companion object {
    private val channel = Channel<Uri?>(Channel.RENDEZVOUS)
  }
}
