/*
 * Turns off notifications for one saved search by sending flag 0 through toggleNotifications, then
 * reports success to the presenter or passes on the error result.
 */
package kz.dalbebex.search.savedsearches.domain

import kz.albevo.sdk.util.model.Response

internal class SavedSearchesFiltersDisableNotificationsUseCase(
    private val savedSearchesRepository: SavedSearchesRepository,
) {

    fun disableNotifications(
        savedSearchId: Int,
        savedSearchesFiltersPresenter: SavedSearchesFiltersPresenter,
    ) {
        val searchResult = savedSearchesRepository.toggleNotifications(savedSearchId, NOTIFICATIONS_DISABLED)
        when (searchResult) {
            is Response.Success -> {
                // The contents of the success result are ignored; only the fact of success is
                // reported.
                savedSearchesFiltersPresenter.onSavedSearchDisableNotificationsSuccess()
            }

            is Response.Error -> {
                savedSearchesFiltersPresenter.onSavedSearchDisableNotificationsError(searchResult.error)
            }
        }
    }
}

private const val NOTIFICATIONS_DISABLED = 0
