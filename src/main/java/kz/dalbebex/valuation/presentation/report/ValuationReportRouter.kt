package kz.dalbebex.valuation.presentation.report

import android.content.Context
import android.content.Intent

internal class ValuationReportRouter {
    /**
     * The "source" extra is only put when a source is given, so readers must treat its absence as
     * no source.
     */
    fun createIntent(context: Context, source: String? = null): Intent = Intent(context, ValuationReportActivity::class.java).apply {
        source?.let { putExtra("source", it) }
    }
}
