/*
 * Says whether a saved-search component should be shown: either the saved-search block itself or
 * its tooltip.
 */
package kz.dalbebex.search.savedsearches.presentation.model

sealed class SavedSearchComponentsShowData(val isNeedToShow: Boolean) {

    class SavedSearchesShowData(isNeedToShow: Boolean) : SavedSearchComponentsShowData(isNeedToShow)

    class SavedSearchesTooltipShowData(isNeedToShow: Boolean) : SavedSearchComponentsShowData(isNeedToShow)
}
