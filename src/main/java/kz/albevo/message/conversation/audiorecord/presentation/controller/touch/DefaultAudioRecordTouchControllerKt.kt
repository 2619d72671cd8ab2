/*
 * Constants for the touch controller: the offset sign flip and the initial start coordinate.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.touch

internal const val MINUS_MULTIPLIER = -1

internal const val START_POINT_COORD_FLOAT = 0F
