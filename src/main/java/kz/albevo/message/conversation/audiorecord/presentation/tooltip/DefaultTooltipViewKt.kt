/*
 * Auto-hide duration passed to tooltips whose auto-hide is switched off.
 */
package kz.albevo.message.conversation.audiorecord.presentation.tooltip

internal const val DEFAULT_AUTO_HIDE_DURATION = 0L
