/*
 * Splits the photo step's view model into two interfaces: Controller takes user and picker events
 * from the view, and LiveDataProvider exposes the state, photo list, texts, progress flag and
 * navigation that the view observes.
 */
package kz.dalbebex.advert.edit.presentation.photo

import androidx.lifecycle.LiveData
import java.io.File
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.create.presentation.steps.photo.Photo

interface EditAdvertPhotoContract {

    interface Controller {
        fun onPhotoOrderChangeRequested(fromPosition: Int, toPosition: Int)
        fun onAddPhotoClicked()
        fun onPhotoClicked(position: Int)
        fun onRemovePhotoClicked(position: Int)
        fun onImagePickerResult(response: Response<File, Exception>)
        fun onPermissionPermanentlyDenied()
        /**
         * EditAdvertPhotoFragment calls this for paths from both the system gallery and the in-app
         * photo picker, so one method handles either source.
         */
        fun onAdditionalPhotoPathsReceived(photoPaths: List<String>)
        fun onRemovePhotoConfirmed(position: Int)
        fun onPhotosConfirmed()
    }

    interface LiveDataProvider {
        val editAdvertPhotoViewStateLiveData: LiveData<EditAdvertPhotoViewState>
        val editAdvertPhotoNavigationLiveData: LiveData<EditAdvertPhotoNavigation>
        val subtitleTextLiveData: LiveData<String>
        val photosLiveData: LiveData<List<Photo>>
        val isAddingPhotosLiveData: LiveData<Boolean>
        val snackbarMessageTextLiveData: LiveData<String>
        val toastMessageTextLiveData: LiveData<String>
    }
}
