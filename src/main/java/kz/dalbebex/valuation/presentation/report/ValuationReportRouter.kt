package kz.dalbebex.valuation.presentation.report

import android.content.Context
import android.content.Intent
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType

internal class ValuationReportRouter {
    /**
     * The "source" extra is only put when a source is given, so readers must treat its absence as
     * no source.
     */
    fun createIntent(context: Context, source: String? = null, reportId: String? = null): Intent = Intent(context, ValuationReportActivity::class.java).apply {
        source?.let { putExtra("source", it) }
        reportId?.let { putExtra("report_id", it) }
    }

    /** Screen data for a report link: the report's id, as the "report_id" extra the screen reads. */
    fun createScreenData(reportId: String): ScreenData =
        ScreenData(ScreenType.Activity(), "valuation_report", mapOf("report_id" to reportId))
}
