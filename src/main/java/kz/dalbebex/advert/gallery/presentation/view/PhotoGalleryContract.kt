/*
 * Declares what the gallery screen's view model offers the view: LiveDataProvider holds the
 * read-only streams the view observes, and Controller holds the user events the view forwards
 * back. PhotoGalleryViewModel implements both, so the view observes one object's streams and calls
 * the same object.
 */
package kz.dalbebex.advert.gallery.presentation.view

import androidx.lifecycle.LiveData
import kotlin.Pair
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryFooterViewData
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryLoadingType
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryNavigation

interface PhotoGalleryContract {
    interface LiveDataProvider {
        fun getLoadingTypeLiveData(): LiveData<PhotoGalleryLoadingType>
        fun getFooterViewLiveData(): LiveData<PhotoGalleryFooterViewData>
        fun getShareMenuLiveData(): LiveData<Boolean>
        fun getDeleteMenuLiveData(): LiveData<Boolean>
        /**
         * In PhotoGalleryViewModel, the first flag is favorite state and the second is whether the
         * favorite menu item is visible.
         */
        fun getFavoriteLiveData(): LiveData<Pair<Boolean, Boolean>>
        fun getNavigationLiveData(): LiveData<PhotoGalleryNavigation>
        fun getSnackBarLiveData(): LiveData<SnackBarData>
        fun getGalleryActionsVisibleLiveData(): LiveData<Boolean>
    }

    interface Controller {
        fun onPrepareOptionsMenu()
        fun onPhotoSwiped()

        fun onShareClicked()
        fun onFavoriteClicked()
        fun onCallButtonClicked()
        fun onDeleteClicked()
        /**
         * Sent after the user accepts the dialog that onDeleteClicked requests.
         */
        fun onDeleteConfirmClicked()

        fun openAfterCallDialog()
    }
}
