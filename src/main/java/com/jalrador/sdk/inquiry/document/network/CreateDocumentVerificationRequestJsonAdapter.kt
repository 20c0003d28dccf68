/*
 * Reads and writes the body that CreateDocumentVerificationRequest sends, a JSON object with the
 * string documentId. Member names are matched through options, where index 0 is documentId, and
 * any other member is passed over. fromJson builds the request only after the object closes, so
 * both a null and an absent documentId end in an exception rather than an empty id.
 */
package com.jalrador.sdk.inquiry.document.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CreateDocumentVerificationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateDocumentVerificationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("documentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "documentId")

  override fun toString(): String = "GeneratedJsonAdapter(${"CreateDocumentVerificationRequest"})"

  override fun fromJson(reader: JsonReader): CreateDocumentVerificationRequest {
    var documentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> documentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentId", "documentId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateDocumentVerificationRequest(
        documentId = documentId ?: throw Util.missingProperty("documentId", "documentId", reader)
    )
  }

  /**
   * CreateDocumentVerificationRequest("d1") is written as {"documentId":"d1"}, the body that
   * DocumentService.createDocumentVerification posts. A null value throws rather than writing JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value: CreateDocumentVerificationRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("documentId")
    stringAdapter.toJson(writer, value.documentId)
    writer.endObject()
  }
}
