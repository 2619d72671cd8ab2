/*
 * Holds the exclusive upper bound on the content URL length in ad requests.
 */
@file:JvmName("PublisherAdViewBuilderKt")

package kz.dalbebex.ads

const val CONTENT_URL_MAX_LENGTH = 512
