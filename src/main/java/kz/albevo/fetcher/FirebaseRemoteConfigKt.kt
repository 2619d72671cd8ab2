/*
 * Shared constants: the fetch cache expiration, 30 minutes expressed as 1800 seconds, and the log
 * tag.
 */
@file:JvmName("FirebaseRemoteConfigKt")

package kz.albevo.fetcher

import java.util.concurrent.TimeUnit
import kz.albevo.sdk.util.Logger

internal val DEFAULT_CACHE_EXPIRATION: Long = TimeUnit.MINUTES.toSeconds(30L)

internal val TAG: String = Logger.makeLogTag("FirebaseRemoteConfig")
