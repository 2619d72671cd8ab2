/*
 * Combines the conversation, offer price, source and user factory contracts into one type.
 */
package kz.albevo.analytics.core.domain

interface EventParameterFactory :
    ConversationEventParameterFactory,
    OfferPriceEventParameterFactory,
    SourceEventParameterFactory,
    UserEventParamaterFactory
