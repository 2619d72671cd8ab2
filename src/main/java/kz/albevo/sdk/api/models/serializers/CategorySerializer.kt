/*
 * Writes a Category to JSON by hand as one flat object of seven fields. The key names therefore
 * come from this code, not from Jackson's default mapping of the class.
 */
package kz.albevo.sdk.api.models.serializers

import com.fasterxml.jackson.core.JsonGenerationException
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer

import java.io.IOException

import kz.albevo.sdk.api.models.Category

class CategorySerializer : StdSerializer<Category>(null, true) {

    @Throws(IOException::class, JsonGenerationException::class)
    override fun serialize(value: Category, jgen: JsonGenerator, provider: SerializerProvider) {
        with(jgen) {
            writeStartObject()

            writeNumberField("id", value.id)
            writeNumberField("version", value.version)
            writeStringField("name", value.name)
            // The key "label" takes notLocalizedLabel, so readers of this JSON get the unlocalized
            // text under that name beside the English and Kazakh labels.
            writeStringField("label", value.notLocalizedLabel)
            writeStringField("labelEng", value.labelEng)
            writeStringField("labelKaz", value.labelKaz)
            writeStringField("updatedAt", value.updatedAt)

            writeEndObject()
        }
    }
}
