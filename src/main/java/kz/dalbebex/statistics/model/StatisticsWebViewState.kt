/*
 * Load states of the web view: loading, finished, or failed.
 */
package kz.dalbebex.statistics.model

sealed class StatisticsWebViewState {
    object Loading : StatisticsWebViewState()
    object LoadFinished : StatisticsWebViewState()
    object Error : StatisticsWebViewState()
}
