/*
 * Names for CDN wiring, plus read and connect timeouts converted to milliseconds: 10000 and 15000.
 */
@file:JvmName("CdnModuleKt")

package kz.albevo.cdnmanager.di

import java.util.concurrent.TimeUnit

private const val CDN_RETROFIT = "cdn_retrofit"
private const val EMPTY_HOST = "http://localhost/"
internal val readTimeout = TimeUnit.SECONDS.toMillis(10)
internal val connectionTimeout = TimeUnit.SECONDS.toMillis(15)
