/*
 * HTTP status codes used as the default success and error response codes.
 */
@file:JvmName("WebViewLoggingControllerKt")

package kz.albevo.webviewlogger.presentation.controller

const val CODE_ERROR = 404
const val CODE_SUCCESS = 200
