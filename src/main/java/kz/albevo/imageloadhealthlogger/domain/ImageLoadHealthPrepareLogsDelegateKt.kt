/*
 * Format for counter keys: CDN name, a colon, then screen name.
 */
@file:JvmName("ImageLoadHealthPrepareLogsDelegateKt")

package kz.albevo.imageloadhealthlogger.domain

internal const val IMAGE_LOAD_HEALTH_COUNTER_KEY_FMT = "%s:%s"
