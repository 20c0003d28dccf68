/*
 * Turns camera frames from a channel into capture results for one government ID side. `run` reads
 * each ImageProxy and asks the processor to parse a barcode, confirm a front, or classify front
 * versus back, depending on `side`. An accepted back image is cropped to a center square, saved as
 * a JPEG in the cache directory, and emitted with its barcode data; a front emits only a marker.
 * The Factory supplies the injected context, processor and channel, so callers choose just the
 * side and ID class.
 */
package com.jalrador.sdk.inquiry.governmentid

import android.content.Context
import android.graphics.Bitmap

import androidx.camera.core.ImageProxy

import com.squareup.workflow1.Worker
import com.jalrador.sdk.camera.GovernmentIdProcessor
import com.jalrador.sdk.camera.centerSquare
import com.jalrador.sdk.inquiry.governmentid.network.Id
import com.jalrador.sdk.inquiry.governmentid.network.IdClass

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

data class GovernmentIdAnalyzeWorker(
    private val context: Context,
    private val governmentIdProcessor: GovernmentIdProcessor,
    private val channel: Channel<ImageProxy>,
    private val side: Id.Side,
    private val idClass: IdClass
) : Worker<GovernmentIdAnalyzeWorker.Output> {
    /**
     * The workflow runtime keeps a running worker when this returns true, so a new worker with the
     * same side but a different idClass or channel does not restart the frame loop.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is GovernmentIdAnalyzeWorker && otherWorker.side == side
    }

    /**
     * flowOn(Dispatchers.Unconfined) lets the channel reads, frame processing and file writes run
     * without being moved to a dedicated dispatcher.
     */
    override fun run(): Flow<Output> = flow {
        // The loop suspends until each frame arrives and ends only when the channel closes; frames
        // that give no usable result emit nothing, so one run can emit any number of outputs.
        for (imageProxy in channel) {
            when (side) {
                Id.Side.Back -> {
                    val parsedSide = governmentIdProcessor.parseBarcode(imageProxy)
                    if (parsedSide is GovernmentIdProcessor.ParsedIdSide.Back) {
                        // Each accepted back frame gets its own millisecond-stamped JPEG in the
                        // cache directory; `use` closes the stream before the file path is
                        // emitted.
                        val file = File(context.cacheDir, "persona_government_id_${System.currentTimeMillis()}.jpg")
                        FileOutputStream(file).use { outputStream ->
                            parsedSide.bitmap.centerSquare().compress(
                                Bitmap.CompressFormat.JPEG, 80, outputStream
                            )
                        }

                        // The result is marked as an automatic capture and carries the barcode
                        // type and raw payload alongside the saved image path.
                        emit(
                            Output.Back(
                                GovernmentId(
                                    file.absolutePath,
                                    GovernmentId.Side.BACK,
                                    idClass,
                                    GovernmentId.CaptureMethod.AUTO,
                                    BarcodeExtraction(
                                        parsedSide.barcodeType,
                                        parsedSide.rawBarcodePayload,
                                    ),
                                )
                            )
                        )
                    }
                }
                Id.Side.Front -> {
                    val parsedSide = governmentIdProcessor.processFront(imageProxy)
                    // Frames not judged to be a front are dropped, and the loop waits for the next
                    // frame.
                    if (parsedSide.isFront()) {
                        emit(Output.Front)
                    }
                }
                // Here the side comes from classifying each frame rather than from parseBarcode,
                // but a back is saved and emitted the same way as in Back mode.
                Id.Side.FrontOrBack -> {
                    // get side
                    when (val parsedSide = governmentIdProcessor.classifyFrontBack(imageProxy)) {
                        // back
                        is GovernmentIdProcessor.ParsedIdSide.Back -> {
                            val file = File(context.cacheDir, "persona_government_id_${System.currentTimeMillis()}.jpg")
                            FileOutputStream(file).use { outputStream ->
                                parsedSide.bitmap.centerSquare().compress(
                                    Bitmap.CompressFormat.JPEG, 80, outputStream
                                )
                            }

                            emit(
                                Output.Back(
                                    GovernmentId(
                                        file.absolutePath,
                                        GovernmentId.Side.BACK,
                                        idClass,
                                        GovernmentId.CaptureMethod.AUTO,
                                        BarcodeExtraction(
                                            parsedSide.barcodeType,
                                            parsedSide.rawBarcodePayload,
                                        ),
                                    )
                                )
                            )
                        }
                        // front
                        is GovernmentIdProcessor.ParsedIdSide.Front -> {
                            emit(Output.Front)
                        }
                    }
                }
            }
        }
    }.flowOn(Dispatchers.Unconfined)

    /**
     * Front has no data, so repeated front detections emit the same object, while each Back
     * carries its own saved image.
     */
    sealed class Output {
        data class Back(val governmentId: GovernmentId) : Output()
        object Front : Output()
    }

    class Factory @Inject constructor(
        private val context: Context,
        private val governmentIdProcessor: GovernmentIdProcessor,
        private val imageChannel: Channel<ImageProxy>,
    ) {
        /**
         * Every worker built by one factory shares its injected channel, so they all read from the
         * same frame source.
         */
        fun create(side: Id.Side, idClass: IdClass): GovernmentIdAnalyzeWorker {
            return GovernmentIdAnalyzeWorker(
                context, governmentIdProcessor, imageChannel, side, idClass
            )
        }
    }
}
