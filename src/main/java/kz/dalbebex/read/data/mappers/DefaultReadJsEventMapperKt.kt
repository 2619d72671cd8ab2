/*
 * Event names matched against the name field of incoming JSON messages.
 */
package kz.dalbebex.read.data.mappers

internal const val CLICK_BACK_EVENT = "ClickBackToNative"
internal const val DEEPLINK_EVENT = "DeeplinkEvent"
internal const val SHOW_IN_BROWSER_EVENT = "ShowInBrowser"
internal const val SHARE_CONTENT_EVENT = "ShareContent"
