/*
 * Defines the log tag used by DefaultOrderCallExceptionParser when it logs warnings.
 */
@file:JvmName("DefaultOrderCallExceptionParserKt")

package kz.dalbebex.ordercall.data

import kz.albevo.sdk.util.Logger

internal val TAG: String = Logger.makeLogTag("DefaultOrderCallExceptionParser")
