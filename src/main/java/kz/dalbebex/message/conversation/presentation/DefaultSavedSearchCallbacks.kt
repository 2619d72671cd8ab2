/*
 * Handles three saved-search actions from the conversation screen: opening a saved search, turning
 * its notifications off, and extending them. Each handler runs its factory or repository call on
 * the io context and then resumes in the caller's context. Opening builds SearchData from the
 * query and starts the router's intent with the stored context. The other two handlers act only on
 * Response.Error: they refresh the list with the given message component data, then show an error
 * dialog.
 */
package kz.dalbebex.message.conversation.presentation

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.message.conversation.presentation.callback.SavedSearchView
import kz.albevo.sdk.util.model.Response
import kz.albevo.searchquery.domain.model.SearchQuery
import kz.dalbebex.search.presentation.SearchDataFactory
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.search.savedsearches.domain.SavedSearchesRepository
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesErrorResult
import kz.dalbebex.utils.CoroutineContextProvider

/**
 * Реализация коллбэков сохраненных поиск.
 */
internal class DefaultSavedSearchCallbacks(
        private val activityContext: Context,
        private val savedSearchView: SavedSearchView,
        private val searchResultRouter: SearchResultRouter,
        private val savedSearchesRepository: SavedSearchesRepository,
        private val searchDataFactory: SearchDataFactory,
        private val coroutineContextProvider: CoroutineContextProvider
) : SavedSearchCallbacks {

    /**
     * The work done after withContext, including starting the activity, runs back in the caller's
     * context.
     */
    override suspend fun onTransitionSavedSearchButtonClicked(searchQuery: SearchQuery) = coroutineScope {
        val searchData = withContext(coroutineContextProvider.io) {
            searchDataFactory.createSearchData(searchQuery)
        }
        openSavedSearch(searchData)
    }

    /**
     * Always passes TOGGLE_NOTIFICATIONS_DISABLED, so this handler only switches notifications off
     * for queryId, and a successful response changes nothing here.
     */
    override suspend fun onToggleSavedSearchButtonClicked(queryId: Int, position: Int, messageComponentData: MessageComponentData) = coroutineScope {
        val response = withContext(coroutineContextProvider.io) {
            savedSearchesRepository.toggleNotifications(queryId, TOGGLE_NOTIFICATIONS_DISABLED)
        }
        if (response is Response.Error) {
            // The cast requires the error to be a SavedSearchesErrorResult; any other error type
            // throws ClassCastException.
            showError(messageComponentData, response.error as SavedSearchesErrorResult)
        }
    }

    /**
     * Follows the toggle handler's flow but calls extendNotifications.
     */
    override suspend fun onExtendSavedSearchButtonClicked(queryId: Int, position: Int, messageComponentData: MessageComponentData) = coroutineScope {
        val response = withContext(coroutineContextProvider.io) {
            savedSearchesRepository.extendNotifications(queryId)
        }
        if (response is Response.Error) {
            showError(messageComponentData, response.error as SavedSearchesErrorResult)
        }
    }

    private fun openSavedSearch(data: SearchData) {
        // The same context both builds the intent and starts the activity.
        val searchIntent: Intent = searchResultRouter.createIntent(activityContext, data)
        activityContext.startActivity(searchIntent)
    }

    private fun showError(messageComponentData: MessageComponentData, error: SavedSearchesErrorResult) {
        // The list update runs before the dialog is shown, using the same messageComponentData the
        // click came with.
        savedSearchView.updateList(messageComponentData)
        savedSearchView.showErrorDialog(error.errorText, error.description, error.errorCode)
    }
}

// Значение отключеня отправки уведмолений.
private const val TOGGLE_NOTIFICATIONS_DISABLED: Int = 0
