/*
 * Converts PhoneVerificationResponse.Data to and from a JSON object whose one known key,
 * "attributes", holds a nested object. That nested object is read and written by the adapter Moshi
 * supplies for PhoneVerificationResponse.Attributes. For
 * {"attributes":{"status":"pending"},"id":"x"}, "id" is skipped and a Data holding that status
 * comes back. Both {} and "attributes": null fail.
 */
package com.jalrador.sdk.inquiry.phone.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PhoneVerificationResponse_DataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneVerificationResponse.Data>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attributes")

  /**
   * Fetched once at construction, so every parse reuses the same nested adapter.
   */
  private val attributesAdapter: JsonAdapter<PhoneVerificationResponse.Attributes> = moshi.adapter(PhoneVerificationResponse.Attributes::class.java, emptySet(), "attributes")

  override fun toString(): String = "GeneratedJsonAdapter(${"PhoneVerificationResponse.Data"})"

  override fun fromJson(reader: JsonReader): PhoneVerificationResponse.Data {
    // Stays null until the key is seen, so null at the end means the key was absent.
    var attributes: PhoneVerificationResponse.Attributes? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> attributes = attributesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributes", "attributes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PhoneVerificationResponse.Data(
        attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PhoneVerificationResponse.Data?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attributes")
    attributesAdapter.toJson(writer, value.attributes)
    writer.endObject()
  }
}
