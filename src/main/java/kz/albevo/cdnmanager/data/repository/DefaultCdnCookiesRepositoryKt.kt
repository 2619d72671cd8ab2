/*
 * Constants for the cookie format and for the fallback ping interval, which is in minutes.
 */
@file:JvmName("DefaultCdnCookiesRepositoryKt")

package kz.albevo.cdnmanager.data.repository

internal const val COOKIES_FORMAT = "%s=%s"
internal const val ZERO_TIME_RANGE = 0L
internal const val DEFAULT_TIME_RANGE = 5L
