/*
 * Callbacks for disabling notifications: success carries no data, while failure hands over the
 * repository's error result.
 */
package kz.dalbebex.search.savedsearches.domain

import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesErrorResult

interface SavedSearchesNotificationsPresenter {
    fun onSavedSearchDisableNotificationsSuccess()
    fun onSavedSearchDisableNotificationsError(savedSearchesErrorResult: SavedSearchesErrorResult)
}
