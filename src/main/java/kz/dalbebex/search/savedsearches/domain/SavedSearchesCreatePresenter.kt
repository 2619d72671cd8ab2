/*
 * Callback pair the create use case reports to: the success result on Response.Success, the error
 * result on Response.Error.
 */
package kz.dalbebex.search.savedsearches.domain

import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesErrorResult
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesSuccessResult

interface SavedSearchesCreatePresenter {
    fun onSavedSearchCreateSuccess(savedSearchesSuccessResult: SavedSearchesSuccessResult)
    fun onSavedSearchCreateError(savedSearchesErrorResult: SavedSearchesErrorResult)
}
