/*
 * Commands for the web view: load a URL with extra headers, show a promotion, or retry.
 */
package kz.dalbebex.statistics.model

sealed class StatisticsWebViewAction {
    data class Load(val url: String, val extraHeaders: Map<String, String>) : StatisticsWebViewAction()
    data class ShowPromotion(val url: String?): StatisticsWebViewAction()
    object Retry : StatisticsWebViewAction()
}
