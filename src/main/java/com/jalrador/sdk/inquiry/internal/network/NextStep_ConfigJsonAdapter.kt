/*
 * Converts NextStep.Config to and from JSON, with one nested Moshi adapter per distinct field
 * type, shared where two fields have the same type. fromJson scans keys in any order and leaves
 * each absent key as null. It passes every local straight to the constructor, so no key is
 * required and a JSON null reads the same as an absent key. toJson writes all seven keys in one
 * fixed order.
 */
package com.jalrador.sdk.inquiry.internal.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.jalrador.sdk.inquiry.document.DocumentDescription
import com.jalrador.sdk.inquiry.governmentid.network.Id

internal class NextStep_ConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NextStep.Config>() {
  /**
   * Positions here match the when branches in fromJson, from 0 for requireSelfieMatch to 6 for
   * pictograph. Adding a key means appending it here and adding a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("requireSelfieMatch",
      "enabledIdClassesByCountry", "hasSupport", "enabledCountryCodes", "required", "inputFields", "pictograph")

  /**
   * Shared by requireSelfieMatch and pictograph, even though it is created under the first field's
   * name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "requireSelfieMatch")

  /**
   * Builds the Map<String, List<Id>> type at runtime so Moshi can resolve nested adapters for the
   * country-keyed lists of Id.
   */
  private val nullableMapOfStringListOfIdAdapter: JsonAdapter<Map<String, List<Id>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, Id::class.java)), emptySet(),
      "enabledIdClassesByCountry")

  /**
   * Uses the boxed Boolean class so a JSON null decodes to null instead of failing as a primitive
   * boolean would.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hasSupport")

  /**
   * Shared by enabledCountryCodes and inputFields, which are both lists of strings.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "enabledCountryCodes")

  private val nullableListOfDocumentDescriptionAdapter: JsonAdapter<List<DocumentDescription>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DocumentDescription::class.java),
      emptySet(), "required")

  override fun toString(): String = "GeneratedJsonAdapter(${"NextStep.Config"})"

  override fun fromJson(reader: JsonReader): NextStep.Config {
    var requireSelfieMatch: String? = null
    var enabledIdClassesByCountry: Map<String, List<Id>>? = null
    var hasSupport: Boolean? = null
    var enabledCountryCodes: List<String>? = null
    var required: List<DocumentDescription>? = null
    var inputFields: List<String>? = null
    var pictograph: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          requireSelfieMatch = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          enabledIdClassesByCountry = nullableMapOfStringListOfIdAdapter.fromJson(reader)
        }
        2 -> {
          hasSupport = nullableBooleanAdapter.fromJson(reader)
        }
        3 -> {
          enabledCountryCodes = nullableListOfStringAdapter.fromJson(reader)
        }
        4 -> {
          required = nullableListOfDocumentDescriptionAdapter.fromJson(reader)
        }
        5 -> {
          inputFields = nullableListOfStringAdapter.fromJson(reader)
        }
        6 -> {
          pictograph = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys keep their null starting values, so an empty object {} yields a Config with
    // every field null.
    return NextStep.Config(
        requireSelfieMatch = requireSelfieMatch,
        enabledIdClassesByCountry = enabledIdClassesByCountry,
        hasSupport = hasSupport,
        enabledCountryCodes = enabledCountryCodes,
        required = required,
        inputFields = inputFields,
        pictograph = pictograph
    )
  }

  override fun toJson(writer: JsonWriter, value: NextStep.Config?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("requireSelfieMatch")
    nullableStringAdapter.toJson(writer, value.requireSelfieMatch)
    writer.name("enabledIdClassesByCountry")
    nullableMapOfStringListOfIdAdapter.toJson(writer, value.enabledIdClassesByCountry)
    writer.name("hasSupport")
    nullableBooleanAdapter.toJson(writer, value.hasSupport)
    writer.name("enabledCountryCodes")
    nullableListOfStringAdapter.toJson(writer, value.enabledCountryCodes)
    writer.name("required")
    nullableListOfDocumentDescriptionAdapter.toJson(writer, value.required)
    writer.name("inputFields")
    nullableListOfStringAdapter.toJson(writer, value.inputFields)
    writer.name("pictograph")
    nullableStringAdapter.toJson(writer, value.pictograph)
    writer.endObject()
  }
}
