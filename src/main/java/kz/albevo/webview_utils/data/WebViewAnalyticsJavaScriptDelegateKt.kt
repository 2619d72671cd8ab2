/*
 * Declares the event name string for web page analytics events.
 */
package kz.albevo.webview_utils.data

const val ANALYTIC_EVENT = "AnalyticEvent"
