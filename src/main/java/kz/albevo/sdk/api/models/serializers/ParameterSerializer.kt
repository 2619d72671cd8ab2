/*
 * Writes a Parameter as a JSON object with fixed field names. The keys mix camelCase and
 * snake_case, and the object nests the type, the validators and the HTML descriptor.
 */
package kz.albevo.sdk.api.models.serializers

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import kz.albevo.sdk.api.models.Parameter

class ParameterSerializer : StdSerializer<Parameter>(null, true) {

    override fun serialize(value: Parameter, jgen: JsonGenerator, provider: SerializerProvider) {
        jgen.writeStartObject()
        jgen.writeNumberField("id", value.id)
        jgen.writeNumberField("version", value.version)
        jgen.writeNumberField("parentId", value.parentId)
        jgen.writeStringField("name", value.name)
        jgen.writeStringField("label", value.label)
        jgen.writeStringField("labelEng", value.labelEng)
        jgen.writeStringField("labelKaz", value.labelKaz)
        // The key is formLabel, but the value comes from notLocalizedFormLabel, so the unlocalized
        // text is what gets written.
        jgen.writeStringField("formLabel", value.notLocalizedFormLabel)
        jgen.writeStringField("updatedAt", value.updatedAt)
        jgen.writeBooleanField("required", value.isRequired)
        // These keys are snake_case, unlike the rest. has_dependents comes from calling
        // hasDependents() rather than from a stored field.
        jgen.writeBooleanField("is_moderated", value.isModerated)
        jgen.writeBooleanField("has_dependents", value.hasDependents())
        jgen.writeObjectField("type", value.type)
        jgen.writeObjectField("validators", value.validators)
        // The descriptor is written through the codec, so HtmlDescriptorSerializer applies only if
        // its module is registered on the mapper.
        jgen.writeObjectField("html", value.htmlValuesDescriptor)
        jgen.writeEndObject()
    }

}
