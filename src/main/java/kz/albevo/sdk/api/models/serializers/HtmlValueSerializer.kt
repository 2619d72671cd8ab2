/*
 * Writes an HtmlValue as a flat JSON object of string fields, followed by two nested values, extra
 * and rawValues.
 */
package kz.albevo.sdk.api.models.serializers

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import kz.albevo.sdk.api.models.HtmlValue

class HtmlValueSerializer : StdSerializer<HtmlValue>(null, true) {

    override fun serialize(
        value: HtmlValue,
        jgen: JsonGenerator,
        provider: SerializerProvider
    ) {
        jgen.writeStartObject()
        jgen.writeStringField("key", value.key)
        jgen.writeStringField("value", value.value)
        jgen.writeStringField("additional", value.additional)
        jgen.writeStringField("produced", value.produced)
        // The JSON key contains dots and is filled from autoCarGrbody, so readers must match the
        // dotted name literally.
        jgen.writeStringField("auto.car.grbody", value.autoCarGrbody)
        jgen.writeStringField("parentId", value.parentId)
        // extra and rawValues are serialized by the generator's codec, not by this class, so their
        // shape depends on the mapper's configuration.
        jgen.writeObjectField("extra", value.extra)
        jgen.writeObjectField("rawValues", value.rawValues)
        jgen.writeEndObject()
    }
}
