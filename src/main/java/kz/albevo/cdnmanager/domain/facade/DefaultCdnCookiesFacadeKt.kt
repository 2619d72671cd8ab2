/*
 * Constants the default facade uses for empty results and for pulling the host out of "key=host",
 * plus its log tag.
 */
@file:JvmName("DefaultCdnCookiesFacadeKt")

package kz.albevo.cdnmanager.domain.facade

import kz.albevo.sdk.util.Logger

internal const val EMPTY_STRING = ""
internal const val CDN_HOST_DELIMITER = "="
internal const val CDN_HOST_INDEX = 1
internal const val CDN_HOST_SLASH = "/"
internal val TAG: String = Logger.makeLogTag("DefaultCdnCookiesFacade")
