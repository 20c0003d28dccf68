/*
 * Relays the photo capture's success flag to a receiving coroutine; every instance uses the one
 * companion channel.
 */
package com.jalrador.sdk.inquiry.permissions

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.sendBlocking

internal class PictureLauncherResult : Channel<Boolean> by channel {
  fun sendStatus(value: Boolean) = channel.sendBlocking(value)

  companion object {
    private val channel = Channel<Boolean>(Channel.RENDEZVOUS)
  }
}
