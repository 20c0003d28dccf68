/*
 * Converts UpdateVerificationRequest.Attributes to and from a JSON object with the keys
 * selectedIdClass, captureMethod and clientExtractionBarcodes. Both required strings share one
 * String adapter, while the barcodes use a list adapter for List<BarcodeExtraction>. fromJson
 * gathers values into locals as keys arrive in any order and checks the required ones once the
 * object is closed. toJson writes all three names in a fixed order.
 */
package com.jalrador.sdk.inquiry.governmentid.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.jalrador.sdk.inquiry.governmentid.BarcodeExtraction

internal class UpdateVerificationRequest_AttributesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateVerificationRequest.Attributes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("selectedIdClass", "captureMethod",
      "clientExtractionBarcodes")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "selectedIdClass")

  /**
   * The parameterized type keeps the element type, which List::class.java alone would lose to
   * erasure.
   */
  private val nullableListOfBarcodeExtractionAdapter:
      JsonAdapter<List<BarcodeExtraction>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BarcodeExtraction::class.java),
      emptySet(), "clientExtractionBarcodes")

  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("UpdateVerificationRequest.Attributes").append(')')
  }

  public override fun fromJson(__reader: JsonReader): UpdateVerificationRequest.Attributes {
    var selectedIdClass: String? = null
    var captureMethod: String? = null
    var clientExtractionBarcodes: List<BarcodeExtraction>? = null
    __reader.beginObject()
    while (__reader.hasNext()) {
      when (__reader.selectName(options)) {
        // An explicit JSON null for a required string throws at once, naming the field and the
        // reader path.
        0 -> selectedIdClass = stringAdapter.fromJson(__reader) ?: throw
            Util.unexpectedNull("selectedIdClass", "selectedIdClass", __reader)
        1 -> captureMethod = stringAdapter.fromJson(__reader) ?: throw
            Util.unexpectedNull("captureMethod", "captureMethod", __reader)
        // The list is optional, so a null or absent value just leaves it null.
        2 -> clientExtractionBarcodes = nullableListOfBarcodeExtractionAdapter.fromJson(__reader)
        -1 -> {
          // Unknown name, skip it.
          __reader.skipName()
          __reader.skipValue()
        }
      }
    }
    __reader.endObject()
    // A required key that never appeared throws here; for example, an object with only
    // selectedIdClass fails on captureMethod.
    return UpdateVerificationRequest.Attributes(
        selectedIdClass = selectedIdClass ?: throw Util.missingProperty("selectedIdClass",
            "selectedIdClass", __reader),
        captureMethod = captureMethod ?: throw Util.missingProperty("captureMethod",
            "captureMethod", __reader),
        clientExtractionBarcodes = clientExtractionBarcodes
    )
  }

  public override fun toJson(__writer: JsonWriter,
      __value: UpdateVerificationRequest.Attributes?): Unit {
    // A null Attributes is refused rather than written as JSON null.
    if (__value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    __writer.beginObject()
    __writer.name("selectedIdClass")
    stringAdapter.toJson(__writer, __value.selectedIdClass)
    __writer.name("captureMethod")
    stringAdapter.toJson(__writer, __value.captureMethod)
    __writer.name("clientExtractionBarcodes")
    nullableListOfBarcodeExtractionAdapter.toJson(__writer, __value.clientExtractionBarcodes)
    __writer.endObject()
  }
}
