/*
 * Pairs a selfie photo's path with its pose and writes both into a workflow Snapshot as
 * length-prefixed UTF-8 strings.
 */
package com.jalrador.sdk.inquiry.selfie

import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.readUtf8WithLength
import com.squareup.workflow1.writeUtf8WithLength
import okio.Buffer
import okio.ByteString

/**
 * One captured selfie: the photo's file and the pose it shows.
 */
internal data class Selfie(val absoluteFilePath: String, val pose: Pose) {
  enum class Pose { CENTER, LEFT, RIGHT }

  fun toSnapshot(): Snapshot = Snapshot.write { sink ->
    sink.writeUtf8WithLength(absoluteFilePath)
    sink.writeUtf8WithLength(pose.name)
  }

  companion object {
    fun fromSnapshot(byteString: ByteString): Selfie {
      val source = Buffer().write(byteString)
      // Reads the path and then the pose, the order toSnapshot wrote them. valueOf throws for a
      // name that is not a Pose.
      return Selfie(source.readUtf8WithLength(), Pose.valueOf(source.readUtf8WithLength()))
    }
  }
}
