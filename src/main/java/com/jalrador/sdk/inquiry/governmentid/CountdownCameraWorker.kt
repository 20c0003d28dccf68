/*
 * Captures one camera frame after a short delay and hands back the path of a JPEG made from it. A
 * delay job is started first, and its state gates every frame read from the shared channel. The
 * first frame is always discarded, and each later frame is used only once the job is no longer
 * active. The chosen frame is cropped, written to the cache directory and emitted, and the flow
 * then ends.
 */
package com.jalrador.sdk.inquiry.governmentid

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.squareup.workflow1.Worker
import com.jalrador.sdk.camera.GovernmentIdProcessor
import com.jalrador.sdk.camera.centerSquare
import com.jalrador.sdk.camera.toFirebaseImage
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CountdownCameraWorker @Inject constructor(
    private val context: Context,
    private val governmentIdProcessor: GovernmentIdProcessor,
    private val channel: Channel<ImageProxy>,
) : Worker<CountdownCameraWorker.Output> {
    override fun run(): Flow<Output> =
        flow<Output> {
            // The job runs for DELAY_MS on the default dispatcher, and its isActive check below
            // decides when a frame may be saved.
            val job = withContext(Dispatchers.Default) { launch { delay(DELAY_MS) } }

            // Discard the first frame
            channel.receive()

            // Iterating consumes frames from the channel. If the channel closes first, the flow
            // completes without emitting.
            for (imageProxy in channel) {
                if (!job.isActive) {
                    // Timer has expired, emit image
                    val bitmap = imageProxy.toFirebaseImage()?.bitmap ?: continue
                    val file =
                        File(
                            context.cacheDir,
                            "persona_government_id_${System.currentTimeMillis()}.jpg"
                        )
                    val squaredPhoto = bitmap.centerSquare()
                    // The use block closes the stream even if compress throws. Quality 80 is on
                    // JPEG's 0–100 scale.
                    FileOutputStream(file).use { outputStream ->
                        squaredPhoto.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                    }
                    emit(Output(absolutePath = file.absolutePath))
                    // Leaving the loop here limits each run to at most one Output.
                    break
                }
            }
        }
            .flowOn(Dispatchers.Unconfined)

    class Output(val absolutePath: String)

    companion object {
        // The delay in milliseconds that the gating job runs for.
        const val DELAY_MS = 500L
    }
}
