/*
 * Intent extra key shared by the details router and activity.
 */
@file:JvmName("WebViewLogDetailsRouterKt")

package kz.albevo.webviewlogger.presentation.details

const val KEY_URL_FROM_LOG = "URL_FROM_LOG"
