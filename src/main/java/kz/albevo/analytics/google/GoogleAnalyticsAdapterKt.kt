/*
 * Parameter keys read as the hit's category and action, and the logging tag.
 */
package kz.albevo.analytics.google

import kz.albevo.sdk.util.Logger

internal const val CATEGORY = "category"
internal const val ACTION = "action"
internal val TAG: String = Logger.makeLogTag("GoogleAnalyticsAdapter")
