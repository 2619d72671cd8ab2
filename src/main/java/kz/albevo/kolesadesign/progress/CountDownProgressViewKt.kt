/*
 * Constants for the countdown view's animation, tick interval and label.
 */
package kz.albevo.kolesadesign.progress

internal const val PROPERTY_NAME = "progress"

internal const val FROM = 0

internal const val ONE_MILLI_SEC = 1L

internal const val STEP = 1000L

internal const val ONE_SEC = 1L
