/*
 * Row titles shared by the details view model, plus the day-month-time pattern for each log's
 * start time.
 */
@file:JvmName("WebViewLogDetailsViewModelKt")

package kz.albevo.webviewlogger.presentation.details

internal const val LOG_START_TIME_PATTERN = "dd.MM HH:mm:ss"

internal const val TITLE_URL = "URL"

internal const val TITLE_CODE = "Code"

internal const val TITLE_START_TIME = "Start Time"

internal const val TITLE_DURATION = "Duration"

internal const val TITLE_EVENT = "Event"

internal const val TITLE_JSON = "Json"
