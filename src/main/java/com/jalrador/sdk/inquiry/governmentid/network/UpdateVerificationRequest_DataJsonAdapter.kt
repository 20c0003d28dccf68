/*
 * Converts UpdateVerificationRequest.Data to and from a JSON object holding one attributes key,
 * handing the nested object to the Attributes adapter obtained from Moshi. Unknown keys are
 * skipped on read, and attributes must be present and non-null.
 */
package com.jalrador.sdk.inquiry.governmentid.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UpdateVerificationRequest_DataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateVerificationRequest.Data>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attributes")

  private val attributesAdapter: JsonAdapter<UpdateVerificationRequest.Attributes> =
      moshi.adapter(UpdateVerificationRequest.Attributes::class.java, emptySet(), "attributes")

  /**
   * The number only presizes the builder.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("UpdateVerificationRequest.Data").append(')')
  }

  public override fun fromJson(__reader: JsonReader): UpdateVerificationRequest.Data {
    var attributes: UpdateVerificationRequest.Attributes? = null
    __reader.beginObject()
    while (__reader.hasNext()) {
      // Index 0 is attributes, the only entry in options; -1 covers every other name, and
      // skipValue skips its whole value, nested objects included.
      when (__reader.selectName(options)) {
        0 -> attributes = attributesAdapter.fromJson(__reader) ?: throw
            Util.unexpectedNull("attributes", "attributes", __reader)
        -1 -> {
          // Unknown name, skip it.
          __reader.skipName()
          __reader.skipValue()
        }
      }
    }
    __reader.endObject()
    // This runs only after endObject, so a missing attributes key is reported as missing rather
    // than as an explicit null.
    return UpdateVerificationRequest.Data(
        attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", __reader)
    )
  }

  public override fun toJson(__writer: JsonWriter, __value: UpdateVerificationRequest.Data?):
      Unit {
    if (__value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    __writer.beginObject()
    __writer.name("attributes")
    attributesAdapter.toJson(__writer, __value.attributes)
    __writer.endObject()
  }
}
