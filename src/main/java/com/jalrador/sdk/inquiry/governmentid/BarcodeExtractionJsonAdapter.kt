/*
 * Converts BarcodeExtraction to and from {"barcodeType": string, "rawBarcodePayload": string}.
 * Both members are required and may not be null. Their order in the input does not matter, because
 * each is matched by its index in options and held in a local until endObject. toJson writes
 * barcodeType first.
 */
package com.jalrador.sdk.inquiry.governmentid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BarcodeExtractionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BarcodeExtraction>() {
  private val options: JsonReader.Options = JsonReader.Options.of("barcodeType", "rawBarcodePayload")

  /**
   * Both string members share this one adapter, although it is looked up under the name
   * barcodeType.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "barcodeType")

  override fun toString(): String = "GeneratedJsonAdapter(${"BarcodeExtraction"})"

  override fun fromJson(reader: JsonReader): BarcodeExtraction {
    var barcodeType: String? = null
    var rawBarcodePayload: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> barcodeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("barcodeType", "barcodeType", reader)
        // If a member is repeated, its last value is kept.
        1 -> rawBarcodePayload = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawBarcodePayload", "rawBarcodePayload", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"rawBarcodePayload":"abc","barcodeType":"PDF_417"} gives
    // BarcodeExtraction("PDF_417", "abc"). With only barcodeType present, the missing payload
    // throws here.
    return BarcodeExtraction(
        barcodeType = barcodeType ?: throw Util.missingProperty("barcodeType", "barcodeType", reader),
        rawBarcodePayload = rawBarcodePayload ?: throw Util.missingProperty("rawBarcodePayload", "rawBarcodePayload", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BarcodeExtraction?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("barcodeType")
    stringAdapter.toJson(writer, value.barcodeType)
    writer.name("rawBarcodePayload")
    stringAdapter.toJson(writer, value.rawBarcodePayload)
    writer.endObject()
  }
}
