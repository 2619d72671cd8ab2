/*
 * Writes an HtmlValuesDescriptor as one JSON object, renaming htmlValues to values and
 * popularValues to popular.
 */
package kz.albevo.sdk.api.models.serializers

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import kz.albevo.sdk.api.models.HtmlValuesDescriptor

class HtmlDescriptorSerializer : StdSerializer<HtmlValuesDescriptor>(null, true) {

    override fun serialize(
        value: HtmlValuesDescriptor,
        jgen: JsonGenerator,
        provider: SerializerProvider
    ) {
        jgen.writeStartObject()
        jgen.writeStringField("elementSearch", value.elementSearch)
        // Non-string fields go through writeObjectField, so the generator's codec serializes them.
        // Nested HtmlValue entries use HtmlValueSerializer only when the module from
        // DefaultObjectWriterFactory is registered.
        jgen.writeObjectField("element", value.element)
        jgen.writeObjectField("type", value.type)
        jgen.writeObjectField("values", value.htmlValues)
        jgen.writeObjectField("popular", value.popularValues)
        jgen.writeEndObject()
    }

}
