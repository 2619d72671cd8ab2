/*
 * Declares builders for the offer price and new offer price parameters from a numeric price.
 */
package kz.albevo.analytics.core.domain

import kz.albevo.analytics.core.domain.model.EventParameter

interface OfferPriceEventParameterFactory {
    fun createOfferPriceParameter(price: Long): EventParameter
    fun createNewOfferPriceParameter(price: Long): EventParameter
}
