/*
 * Converts UpdateVerificationRequest to and from a JSON object whose only known key is data,
 * passing the nested value to the Data adapter obtained from Moshi. Reading accepts keys in any
 * order, skips unknown ones and fails if data is null or missing, while writing always emits
 * exactly the data key.
 */
package com.jalrador.sdk.inquiry.governmentid.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UpdateVerificationRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateVerificationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<UpdateVerificationRequest.Data> =
      moshi.adapter(UpdateVerificationRequest.Data::class.java, emptySet(), "data")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("UpdateVerificationRequest").append(')')
  }

  public override fun fromJson(__reader: JsonReader): UpdateVerificationRequest {
    var data: UpdateVerificationRequest.Data? = null
    __reader.beginObject()
    while (__reader.hasNext()) {
      // selectName yields 0 for data and -1 for any other name, and a repeated data key overwrites
      // the earlier value.
      when (__reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(__reader) ?: throw Util.unexpectedNull("data",
            "data", __reader)
        -1 -> {
          // Unknown name, skip it.
          __reader.skipName()
          __reader.skipValue()
        }
      }
    }
    __reader.endObject()
    // This check runs only after the whole object is consumed, so {"extra":1} reaches here with
    // data still null and throws.
    return UpdateVerificationRequest(
        data = data ?: throw Util.missingProperty("data", "data", __reader)
    )
  }

  public override fun toJson(__writer: JsonWriter, __value: UpdateVerificationRequest?):
      Unit {
    if (__value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    __writer.beginObject()
    __writer.name("data")
    dataAdapter.toJson(__writer, __value.data)
    __writer.endObject()
  }
}
