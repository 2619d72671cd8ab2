/*
 * Shows the saved-search tooltip when the repository reports that it is needed; showing it does
 * not call setShown, so recording it is left to a separate setTooltipShown call.
 */
package kz.dalbebex.search.savedsearches.domain

internal class SavedSearchesTooltipShowUseCase(
    private val savedSearchesTooltipRepository: SavedSearchesTooltipRepository,
) {

    fun checkTooltipVisibility(savedSearchesFiltersPresenter: SavedSearchesFiltersPresenter) {
        val needsToShow = savedSearchesTooltipRepository.isNeedsToShow()
        if (!needsToShow) return
        savedSearchesFiltersPresenter.showTooltip()
    }

    fun setTooltipShown() = savedSearchesTooltipRepository.setShown()
}
