/*
 * Contract for deriving a configured ObjectWriter from a shared ObjectMapper.
 */
package kz.albevo.sdk.api.models.serializers

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter

interface ObjectWriterFactory {

    fun makeObjectWriter(immutableObjectMapper: ObjectMapper): ObjectWriter
}
