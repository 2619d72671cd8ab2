/*
 * Settings keys that record whether the play and record tooltips may still show.
 */
package kz.albevo.message.conversation.audiorecord.presentation.tooltip

internal const val PLAY_TOOLTIP_ENABLED_KEY = "play_tooltip"

internal const val RECORD_TOOLTIP_ENABLED_KEY = "record_tooltip"
