/*
 * Source of password complexity rules: one call returns parsed regex data and may throw I/O or
 * JSON errors, the other reports whether the feature is enabled.
 */
package kz.albevo.authentication.password.data.datasources

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.JsonMappingException

import java.io.IOException

import kz.albevo.authentication.password.data.model.PasswordComplexityRegexData

interface PasswordComplexityDataSource {
    @Throws(IOException::class, JsonParseException::class, JsonMappingException::class)
    fun getPasswordComplexityRegexData(): PasswordComplexityRegexData
    fun isPasswordComplexityAvailable(): Boolean
}
