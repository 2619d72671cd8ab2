package kz.albevo.message.conversation.presentation.messageupdatemodifier

/**
 * The flag is inverted: true means the key is not sent.
 */
private const val NOT_SEND_KEY = true

private const val SEND_KEY = false
