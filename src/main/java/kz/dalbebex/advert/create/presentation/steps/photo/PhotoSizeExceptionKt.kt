@file:JvmName("PhotoSizeExceptionKt")

package kz.dalbebex.advert.create.presentation.steps.photo

/**
 * Error codes for [PhotoSizeException]
 */
internal const val SMALL_WIDTH = 0

/**
 * Width codes are 0 and 1 and height codes 2 and 3, which is not declaration order.
 */
internal const val SMALL_HEIGHT = 2

internal const val LARGE_WIDTH = 1

internal const val LARGE_HEIGHT = 3
