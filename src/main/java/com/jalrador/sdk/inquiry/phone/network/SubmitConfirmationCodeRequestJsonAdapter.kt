/*
 * Converts SubmitConfirmationCodeRequest to and from a JSON object with one known key,
 * "confirmationCode", whose value Moshi's String adapter reads and writes. For code "123456",
 * toJson writes {"confirmationCode":"123456"}. Reading tolerates other keys but fails if that one
 * is null or missing.
 */
package com.jalrador.sdk.inquiry.phone.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SubmitConfirmationCodeRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubmitConfirmationCodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("confirmationCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "confirmationCode")

  override fun toString(): String = "GeneratedJsonAdapter(${"SubmitConfirmationCodeRequest"})"

  override fun fromJson(reader: JsonReader): SubmitConfirmationCodeRequest {
    var confirmationCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The code is taken as any string, empty included; no length or digit check happens here.
        0 -> confirmationCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirmationCode", "confirmationCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after endObject, so a missing key is reported once the object is fully read.
    return SubmitConfirmationCodeRequest(
        confirmationCode = confirmationCode ?: throw Util.missingProperty("confirmationCode", "confirmationCode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SubmitConfirmationCodeRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("confirmationCode")
    stringAdapter.toJson(writer, value.confirmationCode)
    writer.endObject()
  }
}
