package kz.albevo.message.conversations.domain

/**
 * Only the first channels of the list, up to this count, are subscribed to.
 */
internal const val MAX_SUBSCRIPTION_COUNT = 20
