/*
 * Turns a server error body into an OrderCallException. The JSON is read as a tree and then mapped
 * to OrderCallData. If either step throws, the failure is logged and the raw string becomes the
 * message. Otherwise phone, then text, then the raw JSON is used.
 */
package kz.dalbebex.advert.detail.data

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.Logger
import kz.dalbebex.advert.detail.data.model.OrderCallData
import kz.dalbebex.advert.detail.domain.parser.OrderCallExceptionParser
import kz.dalbebex.api.exception.OrderCallException

internal class DefaultOrderCallExceptionParser(private val objectMapper: ObjectMapper) : OrderCallExceptionParser {
    override fun getErrorMessage(json: String): OrderCallException {
        val data: OrderCallData
        try {
            val obj = objectMapper.readValue(json, JsonNode::class.java)
            data = objectMapper.convertValue(obj, OrderCallData::class.java)
        } catch (e: Exception) {
            Logger.w(TAG, e.localizedMessage, e)
            return OrderCallException(json)
        }

        // Phone takes priority over text; if both are null the raw json is used as the
        // message.
        val errorMessage = data.message.phone ?: (data.message.text
                ?: json)

        // For {"status":"error","message":{"text":"Busy"}} with no phone, the message is Busy.
        return OrderCallException(errorMessage)
    }
}
