/*
 * Converts DocumentDescription to and from a JSON object holding the string kind. fromJson walks
 * the object's members, matching each name against options, and builds the value only after
 * endObject, so a missing kind fails there. toJson writes the single member back.
 */
package com.jalrador.sdk.inquiry.document

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DocumentDescriptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DocumentDescription>() {
  private val options: JsonReader.Options = JsonReader.Options.of("kind")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "kind")

  override fun toString(): String = "GeneratedJsonAdapter(${"DocumentDescription"})"

  override fun fromJson(reader: JsonReader): DocumentDescription {
    var kind: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for kind throws here instead of being stored. If kind is repeated, the last
        // value wins.
        0 -> kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"kind":"a","x":1} gives DocumentDescription("a") and skips x; {} throws because
    // kind never arrived.
    return DocumentDescription(
        kind = kind ?: throw Util.missingProperty("kind", "kind", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DocumentDescription?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value.kind)
    writer.endObject()
  }
}
