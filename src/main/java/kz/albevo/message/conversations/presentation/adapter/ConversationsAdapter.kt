package kz.albevo.message.conversations.presentation.adapter

/**
 * Size of the recycled view pool for conversation rows.
 */
internal const val CONVERSATIONS_VIEW_POOL_SIZE = 15

internal const val DEFAULT_VIEW_TYPE = 0
