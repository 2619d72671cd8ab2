/*
 * ViewModel for the advert edit photo screen, publishing the photo list, subtitle, messages, view
 * state and navigation events through LiveData. Photos are loaded from editAdvertRepository at
 * construction, and every later change (remove, reorder, add) goes through handlePhotos, which
 * marks the first photo as main and picks the NoPhoto or EditPhotos state. New photos are
 * processed on ioContext by photoRepository, which receives this view model as its
 * PhotoAttachPresenter. The list is capped at 100 photos, and it is only written to
 * editAdvertParamsRepository when onPhotosConfirmed is called.
 */
package kz.dalbebex.advert.edit.presentation.photo

import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.imageviewer.presentation.model.Image
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertErrorProvider
import kz.dalbebex.advert.create.domain.repository.PhotoRepository
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.edit.domain.logger.EditAdvertPhotoAnalyticsFacade
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertScreenDataRepository
import kz.dalbebex.imagepicker.StoragePermissionDenied
import kz.dalbebex.post.domain.ScreenData
import kz.dalbebex.post.domain.presenter.PhotoAttachPresenter
import kotlin.coroutines.CoroutineContext
import kotlin.math.min

/**
 * uiContext and ioContext default to the main and IO dispatchers but are constructor parameters,
 * so other contexts can be supplied.
 */
class EditAdvertPhotoViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main.immediate,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val resourceManager: ResourceManager,
    private val createAdvertErrorProvider: CreateAdvertErrorProvider,
    private val photoRepository: PhotoRepository,
    private val editAdvertRepository: EditAdvertRepository,
    private val editAdvertParamsRepository: EditAdvertParamsRepository,
    private val editAdvertScreenDataRepository: EditAdvertScreenDataRepository,
    private val editAdvertPhotoAnalyticsFacade: EditAdvertPhotoAnalyticsFacade,
) : CoroutineViewModel(), EditAdvertPhotoContract.LiveDataProvider, EditAdvertPhotoContract.Controller,
    PhotoAttachPresenter {

    override val photosLiveData: LiveData<List<Photo>>
        get() = _photosLiveData
    override val subtitleTextLiveData: LiveData<String>
        get() = _subtitleTextLiveData
    override val toastMessageTextLiveData: LiveData<String>
        get() = _toastMessageTextLiveData
    override val snackbarMessageTextLiveData: LiveData<String>
        get() = _snackbarMessageTextLiveData
    override val editAdvertPhotoViewStateLiveData: LiveData<EditAdvertPhotoViewState>
        get() = _editAdvertPhotoViewStateLiveData
    override val editAdvertPhotoNavigationLiveData: LiveData<EditAdvertPhotoNavigation>
        get() = _editAdvertPhotoNavigationLiveData
    override val isAddingPhotosLiveData: LiveData<Boolean>
        get() = _isAddingPhotosLiveData

    private val _photosLiveData = TorvilioMutableLiveData<List<Photo>>()
    private val _subtitleTextLiveData = TorvilioMutableLiveData<String>()
    private val _toastMessageTextLiveData = TorvilioMutableLiveData<String>()
    private val _snackbarMessageTextLiveData = TorvilioMutableLiveData<String>()
    private val _editAdvertPhotoViewStateLiveData = TorvilioMutableLiveData<EditAdvertPhotoViewState>()
    private val _editAdvertPhotoNavigationLiveData = TorvilioMutableLiveData<EditAdvertPhotoNavigation>()
    private val _isAddingPhotosLiveData = TorvilioMutableLiveData<Boolean>()
    /**
     * Set by onPhotoAttachError during a batch; addAdditionalPhotos reads it after merging and
     * resets it, so a batch with failures shows one snackbar.
     */
    private var isInvalidPhotoAdded = false

    /**
     * loadPhotos publishes the list synchronously, while setDescription only launches a coroutine,
     * so the subtitle arrives later.
     */
    init {
        loadPhotos()
        setDescription()
    }

    override fun onAddPhotoClicked() {
        _editAdvertPhotoNavigationLiveData.value = EditAdvertPhotoNavigation.OpenAddPhotoDialog
    }

    override fun onPhotoClicked(position: Int) {
        // A null list or an out-of-range position is ignored by getOrNull, so no dialog opens.
        _photosLiveData.value?.getOrNull(position)?.let { photo ->
            _editAdvertPhotoNavigationLiveData.value =
                EditAdvertPhotoNavigation.OpenImageViewerDialog(
                    image = Image(photo.path, true)
                )
        }
    }

    /**
     * Only asks for confirmation; the photo is removed later, by onRemovePhotoConfirmed with the
     * same position.
     */
    override fun onRemovePhotoClicked(position: Int) {
        _editAdvertPhotoNavigationLiveData.value =
            EditAdvertPhotoNavigation.OpenRemovePhotoConfirmationDialog(
                titleResId = R.string.delete_photo_warning,
                positiveButtonTitleResId = R.string.yes,
                negativeButtonTitleResId = R.string.no,
                position = position
            )
    }

    override fun onRemovePhotoConfirmed(position: Int) {
        // Works on a copy of the list and expects position to index it; handlePhotos re-marks the
        // main photo, so removing index 0 makes the next photo main.
        _photosLiveData.value?.toMutableList()?.apply {
            removeAt(position)
            handlePhotos(this)
        }
    }

    /**
     * No move happens if toPosition is past the last index; equal positions do no swaps but still
     * republish the list.
     */
    override fun onPhotoOrderChangeRequested(fromPosition: Int, toPosition: Int) {
        val newList = _photosLiveData.value?.toMutableList() ?: return
        if (toPosition >= newList.size) return

        // Move the photo step by step so the others keep their relative order
        var from = fromPosition
        val to = toPosition
        // Forward example: moving index 0 to 2 in [A,B,C,D] swaps (0,1) then (1,2), giving
        // [B,C,A,D].
        if (from < to) {
            while (from < to) {
                Collections.swap(newList, from, from + 1)
                from++
            }
        } else {
            // Backward example: moving index 3 to 1 in [A,B,C,D] swaps (3,2) then (2,1) and stops
            // at i=1, giving [A,D,B,C].
            var i = from
            val max = to + 1
            while (i >= max) {
                Collections.swap(newList, i, i - 1)
                i--
            }
        }
        handlePhotos(newList)
    }

    /**
     * A picked file becomes a single URI string and goes through the same limit check as any other
     * added paths.
     */
    override fun onImagePickerResult(response: Response<File, Exception>) {
        when (response) {
            is Response.Success -> {
                onAdditionalPhotoPathsReceived(
                    photoPaths = listOf(response.result.toUri().toString())
                )
            }
            is Response.Error -> {
                // A storage permission denial is returned without a toast; every other error shows
                // the processing error message.
                if (response.error is StoragePermissionDenied) return
                _toastMessageTextLiveData.value =
                    resourceManager.getString(R.string.fragment_advert_create_photo_error_photo_process)
            }
        }
    }

    override fun onPermissionPermanentlyDenied() {
        _editAdvertPhotoNavigationLiveData.value =
            EditAdvertPhotoNavigation.OpenStoragePermissionDialog(
                messageResId = R.string.account_verification_storage_permission_rationale,
                positiveButtonTitleResId = R.string.settings,
                negativeButtonTitleResId = R.string.cancel
            )
    }

    override fun onAdditionalPhotoPathsReceived(photoPaths: List<String>) {
        val photos = _photosLiveData.value.orEmpty()
        // Only an exactly full list is rejected here; with fewer photos, extra picks are trimmed
        // later in getMergedPhotos.
        if (photos.size == 100) {
            _toastMessageTextLiveData.value =
                resourceManager.getString(R.string.post_advert_photo_limits)
        } else {
            addAdditionalPhotos(photoPaths)
        }
    }

    override fun onPhotoAttachError(exception: Exception) {
        isInvalidPhotoAdded = true
    }

    /**
     * An unloaded list is sent as an empty list.
     */
    override fun onPhotosConfirmed() {
        val photos = _photosLiveData.value.orEmpty()
        editAdvertParamsRepository.updateAdvertPhotos(photos)
    }

    private fun loadPhotos() {
        handlePhotos(editAdvertRepository.getAdvertPhotos())
    }

    private fun handlePhotos(photos: List<Photo>) {
        // isMain is set on the Photo objects themselves; callers' toMutableList copies duplicate
        // only the list, so these objects are shared with the previously published list.
        photos.forEachIndexed { index, photo -> photo.isMain = index == 0 }
        _photosLiveData.value = photos
        _editAdvertPhotoViewStateLiveData.value = if (photos.isEmpty()) {
            EditAdvertPhotoViewState.NoPhoto
        } else {
            EditAdvertPhotoViewState.EditPhotos
        }
    }

    private fun setDescription() {
        launch(uiContext) {
            // Screen data is fetched on ioContext; a missing or blank description falls back to
            // the default photo tip.
            val screenData = withContext(ioContext) { getPhotoScreenData() }
            val description = screenData?.options?.description
            if (description.isNullOrBlank()) {
                _subtitleTextLiveData.value = getDefaultDescription()
            } else {
                _subtitleTextLiveData.value = description
            }
        }
    }

    private fun getPhotoScreenData(): ScreenData? {
        val categoryId = editAdvertRepository.getAdvertCategoryId()
        // A null result here makes setDescription use the default text.
        return editAdvertScreenDataRepository.getScreenData(categoryId, SCREEN_TYPE_PHOTOS)
            .getOrNull()
    }

    private fun getDefaultDescription(): String {
        return resourceManager.getString(R.string.fragment_post_advert_photo_tip)
    }

    private fun addAdditionalPhotos(photoPaths: List<String>) {
        // firstPhotos is read before processing, so the merged list is built from that snapshot
        // and replaces whatever list was published meanwhile.
        launch {
            _isAddingPhotosLiveData.value = true
            val firstPhotos = _photosLiveData.value.orEmpty()
            val secondPhotos = withContext(ioContext) {
                photoRepository.storeAndGetProcessedPhotos(photoPaths, this@EditAdvertPhotoViewModel)
            }
            val allPictures = getMergedPhotos(firstPhotos.toMutableList(), secondPhotos.toMutableList())
            handlePhotos(allPictures)

            // Counts sizes before trimming, so the toast shows whenever some new photos were
            // dropped, e.g. 98 existing plus 5 new gives 103 and keeps 100.
            val totalCount = firstPhotos.size + secondPhotos.size
            if (totalCount > 100) {
                _toastMessageTextLiveData.value =
                    resourceManager.getString(R.string.post_advert_photo_limits)
            }
            if (isInvalidPhotoAdded) {
                _snackbarMessageTextLiveData.value = createAdvertErrorProvider.getAddPhotosCommonErrorMessage()
                isInvalidPhotoAdded = false
            }
            // The event reports the merged total, not only the photos added in this batch.
            editAdvertPhotoAnalyticsFacade.sendPhotoAddEvent(newPhotoCount = allPictures.size)
            // Cleared only after publishing, messages and analytics have all run.
            _isAddingPhotosLiveData.value = false
        }
    }

    /**
     * Keeps existing photos and appends new ones only up to 100 in total, e.g. 97 current and 5
     * new leave room for 3, so two are dropped.
     */
    private fun getMergedPhotos(currentPhotos: List<Photo>, newPhotos: List<Photo>): List<Photo> {
        val emptyPhotosCount = 100 - currentPhotos.size
        val photosCountToAdd = min(newPhotos.size, emptyPhotosCount)
        return currentPhotos + newPhotos.take(photosCountToAdd)
    }
}

/**
 * Screen type key passed with the advert's category id when fetching the subtitle's screen data.
 */
private const val SCREEN_TYPE_PHOTOS = "photos"
