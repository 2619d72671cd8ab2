/*
 * Interface the tooltip use case queries through isNeedsToShow and updates through setShown.
 */
package kz.dalbebex.search.savedsearches.domain

internal interface SavedSearchesTooltipRepository {
    fun isNeedsToShow(): Boolean
    fun setShown()
}
