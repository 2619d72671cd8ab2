/*
 * Screen tags for logs, plus the markers the logger uses to cut the CDN name out of a URL.
 */
@file:JvmName("ImageLoadLoggerKt")

package kz.albevo.imageloadhealthlogger.domain

const val ADVERT_DETAILS_SCREEN_NAME_FOR_LOG = "advert-details"
const val ADVERT_LIST_SCREEN_NAME_FOR_LOG = "advert-list"

internal const val SCHEME_SUFFIX = "://"
internal const val DOMAIN_SEPARATOR = "."
internal const val NO_CDN_NAME = "no-cdn-name"
