/*
 * Sends valuation links either to a single report screen or to the valuation form, depending on
 * the path, and always returns exactly one screen.
 */
package kz.dalbebex.deeplink.parsers

import java.net.URI
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.parser.ScreenDataUriParser
import kz.albevo.sdk.util.extension.pathSegments
import kz.dalbebex.valuation.presentation.ValuationRouter
import kz.dalbebex.valuation.presentation.report.ValuationReportRouter

class ValuationParser : ScreenDataUriParser {
    override fun dispatchUri(uri: URI): List<ScreenData> {
        // A report link (valuation/report/{report_id}) opens that report; any other, the form.
        val reportId = uri.pathSegments().dropWhile { it != "report" }.getOrNull(1)
        return listOf(reportId?.let { ValuationReportRouter().createScreenData(it) } ?: ValuationRouter().createScreenData(uri))
    }
}
