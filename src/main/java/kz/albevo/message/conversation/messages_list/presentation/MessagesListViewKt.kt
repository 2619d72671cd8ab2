package kz.albevo.message.conversation.messages_list.presentation

/**
 * The short delay defers scrolling until after the current layout pass.
 */
private const val SCROLL_DELAY_MILLISECONDS = 5L
private const val VISIBLE_MESSAGES_THRESHOLD = 3
