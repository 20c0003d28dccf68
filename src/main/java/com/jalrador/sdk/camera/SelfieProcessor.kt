package com.jalrador.sdk.camera

import android.graphics.Rect
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions
import java.util.concurrent.ExecutionException
import javax.inject.Inject

/**
 * Classifies the head's yaw for exactly one fully visible face.
 */
internal class SelfieProcessor @Inject constructor() {
  /**
   * Built on first use. Faces smaller than 0.2 of the image are not reported.
   */
  private val faceDetector: FirebaseVisionFaceDetector by lazy {
    val options = FirebaseVisionFaceDetectorOptions.Builder()
        .setMinFaceSize(0.2F)
        .build()

    FirebaseVision.getInstance().getVisionFaceDetector(options)
  }

  fun direction(image: ImageProxy): SelfiePhoto.Direction {
    val firebaseImage = image.toFirebaseImage()

    return if (firebaseImage != null) {
      val task = faceDetector.detectInImage(firebaseImage)

      try {
        // Blocks the calling thread; Tasks.await throws if called on the main thread. A failed
        // detection yields None, not an exception.
        Tasks.await(task)
      } catch (e: ExecutionException) {
        return SelfiePhoto.Direction.None
      }

      task.result?.let { faces ->
        // Require a single face
        if (faces.size != 1) return SelfiePhoto.Direction.None

        val face = faces[0]

        // Before diffing euler angles, here's some terminology if you aren't familiar:
        //
        // Pitch: head is tilted up/down. ex: nod your head "yes"
        // Roll: head is tilted towards shoulders: ex: put your ear to your shoulder
        // Yaw: head is turned left/right. ex: shake your head "no"
        val rotation = face.headEulerAngleY
        // Yaw strictly within ±10 is Center, below -15 is Right, above 15 is Left. The 10–15
        // bands, including exactly ±10 and ±15, give None so borderline turns are not counted.
        val direction =
          when {
            -10 < rotation && rotation < 10 -> {
              SelfiePhoto.Direction.Center(firebaseImage.bitmap)
            }
            rotation < -15 -> {
              SelfiePhoto.Direction.Right(firebaseImage.bitmap)
            }
            15 < rotation -> {
              SelfiePhoto.Direction.Left(firebaseImage.bitmap)
            }
            else -> {
              SelfiePhoto.Direction.None
            }
          }

        // A face box reaching outside the frame gives None even when the angle matched.
        val bitmap = firebaseImage.bitmap
        return if (Rect(0, 0, bitmap.width, bitmap.height)
                .contains(face.boundingBox)
        ) {
          direction
        } else {
          SelfiePhoto.Direction.None
        }
      } ?: SelfiePhoto.Direction.None
    } else {
      SelfiePhoto.Direction.None
    }
  }

}
