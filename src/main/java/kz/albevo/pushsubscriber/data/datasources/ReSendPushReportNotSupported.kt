/*
 * Single shared exception returned when sending push reports is not supported.
 */
package kz.albevo.pushsubscriber.data.datasources

object ReSendPushReportNotSupported : Exception()
