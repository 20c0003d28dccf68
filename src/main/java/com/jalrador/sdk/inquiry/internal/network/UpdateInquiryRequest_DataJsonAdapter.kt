/*
 * Converts UpdateInquiryRequest.Data to and from JSON, where attributes is required and type may
 * fall back to the constructor's default. fromJson records in a bit mask which defaulted fields
 * were present. It then builds the object through the Kotlin defaults constructor, which it finds
 * by reflection once and caches.
 */
package com.jalrador.sdk.inquiry.internal.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UpdateInquiryRequest_DataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateInquiryRequest.Data>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attributes", "type")

  private val attributesAdapter: JsonAdapter<UpdateInquiryRequest.Attributes> =
      moshi.adapter(UpdateInquiryRequest.Attributes::class.java, emptySet(), "attributes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Volatile so a constructor looked up on one thread is visible to others. Threads racing here
   * may each look it up, which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateInquiryRequest.Data>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"UpdateInquiryRequest.Data"})"

  override fun fromJson(reader: JsonReader): UpdateInquiryRequest.Data {
    var attributes: UpdateInquiryRequest.Attributes? = null
    var type: String? = null

    reader.beginObject()
    // All bits start set, meaning use the default, and bit 1 (0x2) belongs to type, the second
    // parameter. Example: with type present, -1 and 0x2.inv() gives -3, so only bit 1 is cleared
    // and the parsed type is used.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          attributes = attributesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributes",
              "attributes", reader)
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          // Clear the default-value bit for "type" since it was present
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list is both fields, then the int mask and the marker class, matching the
    // extra arguments Kotlin adds to a constructor that has default values.
    constructorRef = constructorRef ?: UpdateInquiryRequest.Data::class.java.getDeclaredConstructor(
        UpdateInquiryRequest.Attributes::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // A null type is passed with its mask bit still set, so the constructor substitutes the
    // default. A missing attributes throws while the arguments are evaluated, before any instance
    // is made.
    return constructorRef!!.newInstance(attributes ?: throw Util.missingProperty("attributes",
        "attributes", reader), type, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: UpdateInquiryRequest.Data?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attributes")
    attributesAdapter.toJson(writer, value.attributes)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
