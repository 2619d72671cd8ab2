/*
 * Callback the tooltip use case invokes when the repository says the tooltip is due.
 */
package kz.dalbebex.search.savedsearches.domain

interface SavedSearchesTooltipPresenter {
    fun showTooltip()
}
