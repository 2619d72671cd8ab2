/*
 * Pairs two interfaces for the advert details screen: LiveDataProvider hands out observable
 * streams, and Controller takes screen events. Every Controller method returns Unit, so an event's
 * outcome can reach a view only through the provider's streams, never as a return value.
 */
package kz.dalbebex.advert.details.presentation

import androidx.lifecycle.LiveData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.notes.bottom_sheet.presentation.model.AdvertNoteData
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewData
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsError
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsLoadingType
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsNavigation
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsViewData

interface AdvertDetailsContract {

    /**
     * Return types are LiveData rather than MutableLiveData, so a holder of this interface can
     * read and observe values but cannot post them.
     */
    interface LiveDataProvider {

        fun getUpdatedPaymentServicesLiveData(): LiveData<PaymentServicesComponentViewData>

        fun getLoadingTypeLiveData(): LiveData<AdvertDetailsLoadingType>

        fun getAdvertDetailsViewDataLiveData(): LiveData<AdvertDetailsViewData>

        fun getNavigationLiveData(): LiveData<AdvertDetailsNavigation>

        fun getNoteTextLiveData(): LiveData<AdvertNoteData>

        /**
         * Carries a bare Boolean, so the stream publishes only the favorite flag, with no advert
         * id attached.
         */
        fun getFavoriteStateLiveData(): LiveData<Boolean>

        fun getErrorLiveData(): LiveData<AdvertDetailsError>

        fun getSnackBarLiveData(): LiveData<SnackBarData>

        fun getSuccessSnackBarTitleLiveData(): LiveData<String>
    }

    interface Controller {

        fun onStart()

        fun reloadData()

        fun onImageGalleryClicked(position: Int)

        fun onPaymentError(messageResId: Int)

        fun onPaymentSucceeded()

        fun onPhoneConfirmedSuccessfully()

        fun onShareIconClicked()

        fun onFavoriteIconClicked()

        fun onNoteIconClicked()

        fun onRemoveNoteClicked()

        fun onNoteTextChanged()

        /**
         * Unlike onNoteTextChanged, which takes no argument, this receives the note text, so
         * saving does not depend on text held by the implementation.
         */
        fun onSaveNoteClicked(noteText: String)

        fun openAfterCallDialog()

        fun onErrorCatchWhileSaveNote(errorMessage: String)

        fun onImageSwiped()

        fun onExtraItemsClicked()

        fun onDeleteIconClicked()

        fun onDeleteConfirmClicked()

        fun onUserAuthorizedBeforeConversation()

        fun onNoteComponentClicked()

        fun onBottomDialogButtonClicked(position: Int)
    }

}
