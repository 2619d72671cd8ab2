/*
 * Declares the event name string for web page deeplink events.
 */
package kz.albevo.webview_utils.data

const val DEEPLINK_EVENT = "DeeplinkEvent"
