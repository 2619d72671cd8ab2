/*
 * These are the fade length of 250 ms, the hidden and shown alpha values, and the final Lottie
 * progress that the details toolbar uses.
 */
@file:JvmName("AdvertDetailsToolbarComponentKt")

package kz.dalbebex.advert.details.presentation.component.toolbar

internal const val DEFAULT_ANIMATION_DURATION = 250L

internal const val TRANSPARENT = 0F

internal const val NON_TRANSPARENT = 1F

internal const val FAVORITE_BUTTON_ANIMATION_PROGRESS_FULL = 1F
