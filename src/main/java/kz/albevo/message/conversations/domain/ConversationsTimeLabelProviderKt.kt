/*
 * Patterns for the time labels, ordered from the most recent date to the oldest.
 */
package kz.albevo.message.conversations.domain

internal const val TODAY_FORMAT = "HH:mm"

internal const val WEEK_FORMAT = "EE"

internal const val YEAR_FORMAT = "d MMM"

internal const val ELSE_FORMAT = "dd.MM.yyyy"
