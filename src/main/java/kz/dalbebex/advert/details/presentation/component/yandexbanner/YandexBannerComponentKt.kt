/*
 * Declares the log tag used when logging banner load failures.
 */
@file:JvmName("YandexBannerComponentKt")

package kz.dalbebex.advert.details.presentation.component.yandexbanner

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag("YandexAdBannerComponent")
