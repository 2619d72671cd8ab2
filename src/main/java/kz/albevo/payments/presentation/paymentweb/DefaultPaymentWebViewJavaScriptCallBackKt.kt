/*
 * Boolean results that handleJavaScriptEvent returns to its JavaScript caller.
 */
@file:JvmName("DefaultPaymentWebViewJavaScriptCallBackKt")

package kz.albevo.payments.presentation.paymentweb

internal const val WEB_EVENT_HANDLED = true
internal const val WEB_EVENT_NOT_HANDLED = false
