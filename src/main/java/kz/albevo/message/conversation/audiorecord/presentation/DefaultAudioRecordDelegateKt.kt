/*
 * Declares file-private constants: zero values, a -1 progress sentinel, the percentage values 100
 * and 30, milliseconds per second and a seek progress key.
 */
package kz.albevo.message.conversation.audiorecord.presentation

private const val NO_PROGRESS = 0

private const val EMPTY_DIMEN_RESOURCE = 0

private const val INVALID_PROGRESS = -1

private const val NO_MARGIN = 0

private const val PERCENT_IN_VALUE = 100

private const val PERCENT_PADDING = 30

private const val SECOND_IN_MILLIS = 1_000

private const val SEEK_PROGRESS_KEY = "seek_progress_key"
