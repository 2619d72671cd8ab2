/*
 * Builds a pretty-printing Jackson ObjectWriter that writes HtmlValuesDescriptor, Parameter and
 * HtmlValue through the custom serializers in this package.
 */
package kz.albevo.sdk.api.models.serializers

import com.fasterxml.jackson.databind.Module
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import com.fasterxml.jackson.databind.module.SimpleModule
import kz.albevo.sdk.api.models.HtmlValue
import kz.albevo.sdk.api.models.HtmlValuesDescriptor
import kz.albevo.sdk.api.models.Parameter

class DefaultObjectWriterFactory : ObjectWriterFactory {

    override fun makeObjectWriter(immutableObjectMapper: ObjectMapper): ObjectWriter {
        // Registering on a copy leaves the caller's mapper unchanged. Each call therefore makes
        // its own copy with a fresh module.
        val objectMapper = immutableObjectMapper.copy()
        objectMapper.registerModule(makeModule())
        return objectMapper.writerWithDefaultPrettyPrinter()
    }

    /**
     * Each call creates a new module that binds the three model types to their serializers.
     */
    private fun makeModule(): Module {
        val module = SimpleModule()
        module.addSerializer(HtmlValuesDescriptor::class.java, HtmlDescriptorSerializer())
        module.addSerializer(Parameter::class.java, ParameterSerializer())
        module.addSerializer(HtmlValue::class.java, HtmlValueSerializer())
        return module
    }
}
