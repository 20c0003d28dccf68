/*
 * Relays the permission grant flag to a receiving coroutine; each send waits until a receiver
 * takes it, since the channel is unbuffered.
 */
package com.jalrador.sdk.inquiry.permissions

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.sendBlocking

internal class RequestPermissionResult : Channel<Boolean> by channel {
  fun sendResults(isGranted: Boolean) = channel.sendBlocking(isGranted)

  companion object {
    private val channel = Channel<Boolean>(Channel.RENDEZVOUS)
  }
}
