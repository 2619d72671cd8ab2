/*
 * Turns a JSON response body into a ServerResponseException when it binds to an ApiServerError,
 * carrying its error text and code; bodies that fail to bind give null, which deletePhone treats
 * as success.
 */
package kz.albevo.authentication.data.api

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.authentication.data.model.ApiServerError
import kz.albevo.network.exception.ServerResponseException

class ServerResponseExceptionFactory(private val objectMapper: ObjectMapper) {

    fun readApiServerError(jsonNode: JsonNode): ServerResponseException? {
        return try {
            val apiServerError: ApiServerError? = objectMapper.treeToValue(jsonNode, ApiServerError::class.java)
            apiServerError?.let { ServerResponseException(it.error, it.errorCode) }
        } catch (e: JsonProcessingException) {
            null
        }
    }
}
