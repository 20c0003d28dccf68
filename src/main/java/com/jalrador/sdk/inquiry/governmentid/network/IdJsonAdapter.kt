/*
 * Converts Id to and from {"idClass": ..., "sides": [...]}. idClass goes through Moshi's IdClass
 * adapter, which uses the abbreviations "dl", "pp" and "id" when StringValueAdapters is
 * registered. sides goes through a list adapter whose elements are Side constants written by name.
 * Both members are required and non-null.
 */
package com.jalrador.sdk.inquiry.governmentid.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class IdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Id>() {
  private val options: JsonReader.Options = JsonReader.Options.of("idClass", "sides")

  private val idClassAdapter: JsonAdapter<IdClass> = moshi.adapter(IdClass::class.java, emptySet(), "idClass")

  /**
   * The parameterized type List<Id.Side> is built with Types so that Moshi can find a list adapter
   * for the right element type; a plain List class would lose that type.
   */
  private val listOfSideAdapter: JsonAdapter<List<Id.Side>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Id.Side::class.java), emptySet(), "sides")

  override fun toString(): String = "GeneratedJsonAdapter(${"Id"})"

  override fun fromJson(reader: JsonReader): Id {
    var idClass: IdClass? = null
    var sides: List<Id.Side>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> idClass = idClassAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idClass", "idClass", reader)
        1 -> sides = listOfSideAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sides", "sides", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"idClass":"pp","sides":["Front","Back"]} gives Id(PASSPORT, [Front, Back]). An
    // empty list [] is accepted as it is.
    return Id(
        idClass = idClass ?: throw Util.missingProperty("idClass", "idClass", reader),
        sides = sides ?: throw Util.missingProperty("sides", "sides", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Id?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idClass")
    idClassAdapter.toJson(writer, value.idClass)
    writer.name("sides")
    listOfSideAdapter.toJson(writer, value.sides)
    writer.endObject()
  }
}
