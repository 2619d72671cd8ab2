/*
 * Builds single-key event parameters for conversations, offer prices, sources and user type. Each
 * method pairs its input with a key from the parameter constants. The class holds no state, and
 * every method returns a new EventParameter with no node.
 */
package kz.albevo.analytics.core.domain

import kz.albevo.analytics.core.domain.model.EventParameter

class DefaultEventParameterFactory : EventParameterFactory {

    /**
     * Prices of zero or below are reported as "0": a price of -5 or 0 gives "0", while 1500 gives
     * "1500".
     */
    override fun createOfferPriceParameter(price: Long): EventParameter =
        EventParameter(
            key = PARAMETER_OFFER_PRICE,
            value = if (price > 0) "$price" else "0"
        )


    /**
     * Uses the same clamping as the offer price, but stores the result under the new offer price
     * key.
     */
    override fun createNewOfferPriceParameter(price: Long): EventParameter =
        EventParameter(
            key = PARAMETER_NEW_OFFER_PRICE,
            value = if (price > 0) "$price" else "0"
        )


    /**
     * This builder and the remaining ones pass strings through unchanged, with no trimming or
     * empty check.
     */
    override fun createMessageSourceParameter(source: String): EventParameter =
        EventParameter(
            key = PARAMETER_MESSAGE_SOURCE,
            value = source
        )


    override fun createPhoneSourceParameter(source: String): EventParameter =
        EventParameter(
            key = PARAMETER_PHONE_SOURCE,
            value = source
        )


    override fun createOfferSourceParameter(eventFrom: String): EventParameter =
        EventParameter(
            key = PARAMETER_OFFER_SOURCE,
            value = eventFrom
        )


    override fun createUserTypeParameter(userType: String): EventParameter =
        EventParameter(
            key = PARAMETER_USER_TYPE,
            value = userType
        )


    override fun createThreadIdParameter(threadId: String): EventParameter =
        EventParameter(
            key = PARAMETER_THREAD_ID,
            value = threadId
        )


    override fun createMessageSendTimeParameter(sendDate: String): EventParameter =
        EventParameter(
            key = PARAMETER_MESSAGE_SEND_TIME,
            value = sendDate
        )


    override fun createMessageReadTimeParameter(readDate: String): EventParameter =
        EventParameter(
            key = PARAMETER_MESSAGE_READ_TIME,
            value = readDate
        )


    override fun createBlockButtonParameter(eventFrom: String): EventParameter =
        EventParameter(
            key = PARAMETER_BLOCK_BUTTON,
            value = eventFrom
        )
}
