/*
 * Shared constants for log rows: the time pattern, the JS event label and the success green.
 */
@file:JvmName("WebViewLogsViewModelKt")

package kz.albevo.webviewlogger.presentation.compose

import androidx.compose.ui.graphics.Color

internal const val LOG_DATE_PATTERN = "HH:mm:ss"
internal const val JS_STATUS = "Event"

internal val colorGreen = Color(0xFF64BD38)
