/*
 * Declares builders for the message, phone and offer source parameters, each taking a source
 * string.
 */
package kz.albevo.analytics.core.domain

import kz.albevo.analytics.core.domain.model.EventParameter

interface SourceEventParameterFactory {
    fun createMessageSourceParameter(source: String): EventParameter
    fun createPhoneSourceParameter(source: String): EventParameter
    fun createOfferSourceParameter(eventFrom: String): EventParameter
}
