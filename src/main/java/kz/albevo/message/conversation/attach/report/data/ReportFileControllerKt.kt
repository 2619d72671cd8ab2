/*
 * Holds the report file name and the log tag used by ReportFileController.
 */
@file:JvmName("ReportFileControllerKt")

package kz.albevo.message.conversation.attach.report.data

import kz.albevo.sdk.util.Logger

internal const val REPORT_FILE_NAME = "applogs.report"

internal val TAG: String = Logger.makeLogTag("javaClass")
