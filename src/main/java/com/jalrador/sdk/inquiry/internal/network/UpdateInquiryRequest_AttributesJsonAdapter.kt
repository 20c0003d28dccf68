/*
 * Converts UpdateInquiryRequest.Attributes to and from a JSON object keyed by "fields", a
 * string-to-string map. Reading scans the keys once and passes the "fields" value to a map adapter
 * obtained from Moshi. It builds the object only after the closing brace. Writing emits just that
 * one key.
 */
package com.jalrador.sdk.inquiry.internal.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class UpdateInquiryRequest_AttributesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateInquiryRequest.Attributes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fields")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "fields")

  override fun toString(): String = "GeneratedJsonAdapter(${"UpdateInquiryRequest.Attributes"})"

  override fun fromJson(reader: JsonReader): UpdateInquiryRequest.Attributes {
    var fields: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "fields" key overwrites the earlier map, and an explicit null fails here
        // rather than being treated as absent.
        0 -> fields = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields", "fields", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpdateInquiryRequest.Attributes(
        fields = fields ?: throw Util.missingProperty("fields", "fields", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UpdateInquiryRequest.Attributes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fields")
    mapOfStringStringAdapter.toJson(writer, value.fields)
    writer.endObject()
  }
}
