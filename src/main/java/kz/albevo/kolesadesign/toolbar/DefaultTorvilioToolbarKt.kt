/*
 * Shared toolbar constants: alpha bounds from 0 to 1, duration in milliseconds, and inset in dp.
 */
@file:JvmName("DefaultTorvilioToolbarKt")

package kz.albevo.kolesadesign.toolbar

internal const val DEFAULT_ANIMATION_DURATION = 250L
internal const val TRANSPARENT = 0.0f
internal const val NON_TRANSPARENT = 1.0f
internal const val INSET_ABSOLUTE_VALUE = 16
