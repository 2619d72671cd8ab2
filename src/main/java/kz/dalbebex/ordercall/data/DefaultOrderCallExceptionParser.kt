/*
 * Turns an error body from the order-call endpoint into an OrderCallException. The injected
 * Jackson mapper decodes the body into OrderCallData, and the exception takes its message from
 * that data.
 */
package kz.dalbebex.ordercall.data

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.Logger
import kz.dalbebex.api.exception.OrderCallException
import kz.dalbebex.ordercall.data.model.OrderCallData
import kz.dalbebex.ordercall.domain.OrderCallExceptionParser

class DefaultOrderCallExceptionParser(
    private val objectMapper: ObjectMapper
) : OrderCallExceptionParser {
    override fun getErrorMessage(json: String): OrderCallException {
        val orderCallData: OrderCallData
        try {
            // The text is read as a tree first and then converted, so both malformed JSON and a
            // shape mismatch throw inside this try.
            val node = objectMapper.readValue(json, JsonNode::class.java)
            orderCallData = objectMapper.convertValue(node, OrderCallData::class.java)!!
        } catch (e: Exception) {
            Logger.w(TAG, e.localizedMessage, e)

            // Any parse or mapping failure is logged, and the raw json becomes the exception
            // message instead.
            return OrderCallException(json)
        }

        // The phone message wins over the text message; with both null the raw json is used as
        // the message.
        return OrderCallException(orderCallData.message.phone
                ?: orderCallData.message.text
                ?: json)
    }

}
