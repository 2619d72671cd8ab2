/*
 * Log tag for DefaultOrderCallExceptionParser, built from its simple class name.
 */
@file:JvmName("DefaultOrderCallExceptionParserKt")

package kz.dalbebex.advert.detail.data

import kz.albevo.sdk.util.Logger

internal val TAG: String = Logger.makeLogTag(DefaultOrderCallExceptionParser::class.java.simpleName)
