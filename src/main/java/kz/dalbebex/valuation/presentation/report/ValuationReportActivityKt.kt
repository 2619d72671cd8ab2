/*
 * Private string constants; REPORT_ID matches the extra key the report router writes.
 */
package kz.dalbebex.valuation.presentation.report

private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"

private const val REPORT_ID = "report_id"
