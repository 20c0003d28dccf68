/*
 * Models the steps of the selfie capture flow as a sealed hierarchy and saves and restores them
 * through workflow snapshots. The capture, CenterOnly and Submit states carry the selfies gathered
 * so far, while the object states always hold an empty list. toSnapshot writes the class name, the
 * list size and each selfie's own snapshot, and fromSnapshot reads them back in that order to
 * rebuild the matching state.
 */
package com.jalrador.sdk.inquiry.selfie

import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.readByteStringWithLength
import com.squareup.workflow1.readUtf8WithLength
import com.squareup.workflow1.writeByteStringWithLength
import com.squareup.workflow1.writeUtf8WithLength
import okio.Buffer
import okio.ByteString

internal sealed class SelfieState(val selfies: List<Selfie>) {
  /**
   * Returns a new state of the same kind without the first selfie equal to the given one. Object
   * states have no selfies and come back unchanged.
   */
  fun remove(selfie: Selfie): SelfieState = when (this) {
    ShowInstructions -> this
    RequestPermissions -> this
    is CaptureCenter -> CaptureCenter(selfies - selfie)
    is CaptureLeft -> CaptureLeft(selfies - selfie)
    is CaptureRight -> CaptureRight(selfies - selfie)
    is CenterOnly -> CenterOnly(selfies - selfie)
    is Submit -> Submit(selfies - selfie)
    Wait -> this
    Failed -> this
  }

  object ShowInstructions : SelfieState(emptyList())
  object RequestPermissions : SelfieState(emptyList())

  class CaptureCenter(selfies: List<Selfie> = emptyList()) : SelfieState(selfies)
  class CaptureLeft(selfies: List<Selfie>) : SelfieState(selfies)
  class CaptureRight(selfies: List<Selfie>) : SelfieState(selfies)
  class CenterOnly(selfies: List<Selfie> = emptyList()) : SelfieState(selfies)
  class Submit(selfies: List<Selfie>) : SelfieState(selfies)

  object Wait : SelfieState(emptyList())
  object Failed : SelfieState(emptyList())

  /**
   * For example, CaptureLeft holding two selfies writes its class name, then the int 2, then two
   * length-prefixed selfie byte strings.
   */
  fun toSnapshot(): Snapshot = Snapshot.write { sink ->
    sink.writeUtf8WithLength(this::class.java.name)

    // Write the list size
    sink.writeInt(selfies.size)

    // Write out the selfies
    selfies.forEach { sink.writeByteStringWithLength(it.toSnapshot().bytes) }

    when (this) {
      ShowInstructions -> {}
      RequestPermissions -> {}
      is CenterOnly -> {}
      is CaptureCenter -> {}
      is CaptureLeft -> {}
      is CaptureRight -> {}
      is Submit -> {}
      Wait -> {}
      Failed -> {}
    }
  }

  companion object {
    fun fromSnapshot(byteString: ByteString): SelfieState {
      val source = Buffer().write(byteString)
      // The name is the Java binary name, so renaming or moving a state class stops older
      // snapshots from restoring and ends in the exception below.
      val className = source.readUtf8WithLength()

      // The list is read before matching on the name because it always follows the name in the
      // stream. Object states discard what is read here.
      val selfiesSnapshotCount = source.readInt()
      val selfies = List(selfiesSnapshotCount) {
        Selfie.fromSnapshot(source.readByteStringWithLength())
      }

      return when (className) {
        ShowInstructions::class.java.name -> ShowInstructions
        RequestPermissions::class.java.name -> RequestPermissions
        CenterOnly::class.java.name -> CenterOnly(selfies)
        CaptureCenter::class.java.name -> CaptureCenter(selfies)
        CaptureLeft::class.java.name -> CaptureLeft(selfies)
        CaptureRight::class.java.name -> CaptureRight(selfies)
        Submit::class.java.name -> Submit(selfies)
        Wait::class.java.name -> Wait
        Failed::class.java.name -> Failed
        else -> throw IllegalArgumentException("Unknown type $className")
      }
    }
  }
}
