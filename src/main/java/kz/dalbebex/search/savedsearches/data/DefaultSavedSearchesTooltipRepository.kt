/*
 * Exposes whether the saved-searches tooltip should be shown by passing both calls straight to the
 * local data source, which stores the flag.
 */
package kz.dalbebex.search.savedsearches.data

import kz.dalbebex.search.savedsearches.domain.SavedSearchesTooltipRepository

class DefaultSavedSearchesTooltipRepository(
    private val savedSearchesTooltipLocalDataSource: SavedSearchesTooltipLocalDataSource
) : SavedSearchesTooltipRepository {

    override fun isNeedsToShow(): Boolean = savedSearchesTooltipLocalDataSource.isNeedsToShow()

    override fun setShown() = savedSearchesTooltipLocalDataSource.setShown()
}
