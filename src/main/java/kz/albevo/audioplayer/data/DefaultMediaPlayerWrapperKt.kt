/*
 * Zero readings the wrapper returns for duration and position while it holds no player.
 */
package kz.albevo.audioplayer.data

internal const val EMPTY_DURATION = 0

internal const val EMPTY_POSITION = 0
