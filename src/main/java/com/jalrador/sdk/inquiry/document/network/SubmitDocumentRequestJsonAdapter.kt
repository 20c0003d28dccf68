/*
 * Converts SubmitDocumentRequest, which has no properties, to and from an empty JSON object.
 * options holds no names, so selectName answers -1 for every member and fromJson skips all of the
 * object's content. toJson always writes {}.
 */
package com.jalrador.sdk.inquiry.document.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SubmitDocumentRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubmitDocumentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = "GeneratedJsonAdapter(${"SubmitDocumentRequest"})"

  override fun fromJson(reader: JsonReader): SubmitDocumentRequest {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any object, for example {"a":1}, yields a new SubmitDocumentRequest. Input that is not an
    // object throws at beginObject.
    return SubmitDocumentRequest()
  }

  override fun toJson(writer: JsonWriter, value: SubmitDocumentRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
