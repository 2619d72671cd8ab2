/*
 * Defines the two sides of the own-advert list screen: read-only state streams that a view
 * collects, and the callbacks the view sends back. Every stream is a StateFlow, so a new collector
 * receives the latest list state, event, toolbar state and finish type at once.
 */
package kz.albevo.message.conversation.attach.advert.presentation.viewmodel

import kotlinx.coroutines.flow.StateFlow

import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertFinishType
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewEvent
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewState
import kz.albevo.message.conversation.attach.advert.presentation.view.OwnAdvertListToolbarState

interface OwnAdvertListContract {

    /**
     * Exposed as StateFlow rather than the mutable type, so observers can read these values but
     * not emit them.
     */
    interface ViewLiveData {
        val ownAdvertsList: StateFlow<OwnAdvertViewState>
        val ownAdvertsEventList: StateFlow<OwnAdvertViewEvent>
        val toolbarState: StateFlow<OwnAdvertListToolbarState>
        val finishType: StateFlow<OwnAdvertFinishType>
    }

    interface OwnAdvertListController {

        fun onStart()

        fun onBackPressed()

        fun onOwnAdvertClick(item: OwnAdvertViewData)

        fun onEmptyButtonClick()

        fun onOpenSearchClick()

        fun onSearchTextChange(text: String)

        fun onSearchCancelClick()

        fun onSearchClearClick()

        fun onLoadNext()

        fun onListRefresh()
    }
}
