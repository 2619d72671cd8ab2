/*
 * Sets out the contract between the favorites screen and the object that drives it. The screen
 * observes the LiveData streams from LiveDataProvider and passes user actions to Controller. The
 * streams carry navigation, snack bars, list content, loading state, one list index to redraw, and
 * deleted-advert info. The Controller calls cover refresh, paging, removal and editing the note
 * attached to an advert.
 */
package kz.dalbebex.favorites.presentation

import androidx.lifecycle.LiveData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.dalbebex.advert.abstractcard.AdvertCardViewData
import kz.dalbebex.favorites.presentation.model.AdvertDeletedInfoState
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesContentType
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesLoadingType
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesNavigation

interface AdvertFavoritesContract {

    interface LiveDataProvider {

        fun getNavigationLiveData(): LiveData<AdvertFavoritesNavigation>

        fun getSnackBarLiveData(): LiveData<SnackBarData>

        fun getContentTypeLiveData(): LiveData<AdvertFavoritesContentType<AdvertCardViewData>>

        fun getLoadingType(): LiveData<AdvertFavoritesLoadingType>

        /**
         * Emits a list position, not an advert id, so the view can redraw a single item.
         */
        fun getAdvertIndexToUpdateLiveData(): LiveData<Int>

        fun getAdvertDeletedInfoStateLiveData(): LiveData<AdvertDeletedInfoState>
    }

    interface Controller {

        fun onRefresh()

        fun onLoadMoreAdverts()

        fun onShown()

        /**
         * Removal here is by list position, while the note calls identify adverts by id.
         */
        fun removeAdvertByIndex(index: Int)

        fun onRemoveNoteClicked(advertId: String)

        fun onNoteComponentClicked(advertId: String, noteText: String?)

        fun onNoteIconClicked(advertId: String, noteText: String?)

        fun onNoteTextChanged(advertId: String)

        fun onErrorCatchWhileSaveNote(advertId: String, errorMessage: String)

        fun onSaveNoteClicked(
            noteText: String,
            advertId: String
        )

        /**
         * Takes neither an id nor an index, unlike removeAdvertByIndex.
         */
        fun onAdvertRemovalApproved()
    }
}
