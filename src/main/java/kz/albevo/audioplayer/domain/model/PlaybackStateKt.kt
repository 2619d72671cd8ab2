/*
 * Holds the zero default for PlaybackState progress fields.
 */
@file:JvmName("PlaybackStateKt")

package kz.albevo.audioplayer.domain.model

const val EMPTY_PROGRESS = 0
