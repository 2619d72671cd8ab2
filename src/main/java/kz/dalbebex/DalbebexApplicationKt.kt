/*
 * Log tag used when WebView directory setup fails.
 */
@file:JvmName("DalbebexApplicationKt")

package kz.dalbebex

import kz.albevo.sdk.util.Logger

internal val TAG: String = Logger.makeLogTag("DalbebexApplication")
