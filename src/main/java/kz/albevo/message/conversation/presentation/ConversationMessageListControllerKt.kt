/*
 * Declares three private constants, visible only inside this file.
 */
package kz.albevo.message.conversation.presentation

private const val NO_ID = 0L
private const val FIRST_ITEM_INDEX = 0
private const val NO_NEED_TO_LOAD_MORE_MESSAGES = 0L
