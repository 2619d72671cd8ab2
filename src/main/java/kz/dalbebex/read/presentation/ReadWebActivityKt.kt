/*
 * Holds the log tag and the JavaScript interface name used by ReadWebActivity.
 */
package kz.dalbebex.read.presentation

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag("ReadWebActivity")

private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"
