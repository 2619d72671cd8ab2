/*
 * Receives JavaScript event data that has already been parsed from the page.
 */
package kz.dalbebex.statistics

import kz.dalbebex.statistics.model.StatisticsWebViewJsData

interface AdvertStatisticsWebViewJsCallBack {
    fun handleJsEvent(webViewJsData: StatisticsWebViewJsData)
}
