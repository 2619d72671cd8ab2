/*
 * Single presenter type that the create, disable-notifications and tooltip use cases all report
 * to.
 */
package kz.dalbebex.search.savedsearches.domain

interface SavedSearchesFiltersPresenter :
    SavedSearchesCreatePresenter,
    SavedSearchesNotificationsPresenter,
    SavedSearchesTooltipPresenter
