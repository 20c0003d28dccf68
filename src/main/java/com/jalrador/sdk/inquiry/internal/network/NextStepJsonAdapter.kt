/*
 * Reads and writes NextStep JSON objects with Moshi, handing the type string and the config object
 * to adapters obtained from the Moshi instance. Reading gathers keys in any order into local
 * variables and builds NextStep only after the object closes, so a missing type fails at that
 * point rather than mid-parse.
 */
package com.jalrador.sdk.inquiry.internal.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class NextStepJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NextStep>() {
  /**
   * The index of each name here is what selectName returns, so the when branches 0 and 1 in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "config")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableConfigAdapter: JsonAdapter<NextStep.Config?> =
      moshi.adapter(NextStep.Config::class.java, emptySet(), "config")

  override fun toString(): String = "GeneratedJsonAdapter(${"NextStep"})"

  override fun fromJson(reader: JsonReader): NextStep {
    var type: String? = null
    var config: NextStep.Config? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for type throws at once, while a repeated type key simply overwrites the
        // earlier value.
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          config = nullableConfigAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Config stays null when the key is absent or holds JSON null, but a missing type throws here.
    return NextStep(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        config = config
    )
  }

  override fun toJson(writer: JsonWriter, value: NextStep?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("config")
    nullableConfigAdapter.toJson(writer, value.config)
    writer.endObject()
  }
}
