/*
 * Holds a default error text constant visible only in this file.
 */
package kz.albevo.message.conversation.presentation.savedsearch

private const val DEFAULT_ERROR_TEXT = ""
