@file:JvmName("PlaybackListenerKt")

package kz.albevo.audioplayer.domain

/**
 * Position zero, private to this file.
 */
private const val START_POSITION = 0
