/*
 * Reads and writes {"status": string} for a document's state. The status member goes through
 * whichever adapter Moshi has for DocumentStatusResponse.Status. When StringValueAdapters is added
 * to the builder, that adapter maps "pending", "processed" and "errored" to the sealed objects.
 */
package com.jalrador.sdk.inquiry.document.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DocumentStatusResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DocumentStatusResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  /**
   * Resolved in the constructor, so a Moshi without a Status conversion fails when this adapter is
   * made, not when a response is read.
   */
  private val statusAdapter: JsonAdapter<DocumentStatusResponse.Status> = moshi.adapter(DocumentStatusResponse.Status::class.java, emptySet(), "status")

  override fun toString(): String = "GeneratedJsonAdapter(${"DocumentStatusResponse"})"

  override fun fromJson(reader: JsonReader): DocumentStatusResponse {
    var status: DocumentStatusResponse.Status? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"status":"processed"} gives Status.Processed. An unknown string such as
        // "queued" throws from the first lookup in StringValueAdapters before anything is stored.
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DocumentStatusResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DocumentStatusResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
