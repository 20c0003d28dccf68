/*
 * Converts PhoneVerificationResponse.Attributes to and from a JSON object with a single known
 * string key, "status". Parsing scans the keys, keeps the last "status" value read and skips
 * unknown keys with their values. It fails on a null or missing status. Writing emits only that
 * key.
 */
package com.jalrador.sdk.inquiry.phone.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PhoneVerificationResponse_AttributesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneVerificationResponse.Attributes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  /**
   * Delegates to Moshi's String adapter, and "status" is the name used in its error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

  override fun toString(): String = "GeneratedJsonAdapter(${"PhoneVerificationResponse.Attributes"})"

  override fun fromJson(reader: JsonReader): PhoneVerificationResponse.Attributes {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Any string is accepted as the status; nothing here limits it to particular values.
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PhoneVerificationResponse.Attributes(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PhoneVerificationResponse.Attributes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
