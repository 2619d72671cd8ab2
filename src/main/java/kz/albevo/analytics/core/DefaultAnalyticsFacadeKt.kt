/*
 * Log tag, plus the map keys DefaultAnalyticsFacade joins into an event name.
 */
@file:JvmName("DefaultAnalyticsFacadeKt")

package kz.albevo.analytics.core

import kz.albevo.sdk.util.Logger

internal val TAG: String = Logger.makeLogTag("DefaultAnalyticsFacade")

internal const val CATEGORY_KEY = "category"
internal const val ACTION_KEY = "action"
