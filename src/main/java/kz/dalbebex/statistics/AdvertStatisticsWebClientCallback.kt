/*
 * Receives page start, finish and load error events from a web view client.
 */
package kz.dalbebex.statistics

interface AdvertStatisticsWebClientCallback {
    fun onPageStarted()
    fun onPageFinished()
    fun onReceivedError()
}
