/*
 * Declares file-private defaults for ids and empty message text.
 */
@file:JvmName("ServerMessageKt")

package kz.albevo.message.domain.model.message

private const val DEFAULT_ID = 0L
private const val DEFAULT_STRING_ID = ""
private const val EMPTY_TEXT = ""
