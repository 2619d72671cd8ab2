/*
 * Holds the photo list screen state: the full photo list, an ordered list of selected photos
 * matched by url, and a LiveData that gets a new PhotoListV2 after each change. showAllPhotos
 * stores the list and, if nothing is selected yet, restores the selection from SavedStateHandle
 * before publishing. Toggling and clearing rebuild from the last published list, so they expect a
 * PhotoListV2 to have been shown first. saveInstanceState writes the selection under the key that
 * restore reads.
 */
package kz.albevo.photopicker.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.presentation.model.PhotoPickerItem
import kz.albevo.photopicker.presentation.model.PhotoPickerListState
import kz.albevo.photopicker.presentation.model.PhotoPickerViewData

private const val EMPTY_STRING = ""
private const val SELECTED_PHOTOS_KEY = "selected_photos"
private const val SELECTION_OFFSET = 1

class PhotoPickerListStateV2Handler(
    private val savedStateHandle: SavedStateHandle,
    private val photoPickerConfig: PhotoPickerConfig
) {

    private val _photoListStateLiveData: MutableLiveData<PhotoPickerListState> = TorvilioMutableLiveData()
    private val selectedPhotos = mutableListOf<PhotoPickerItem>()
    private var allPhotos = listOf<PhotoPickerItem>()

    val photoListStateLiveData: LiveData<PhotoPickerListState>
        get() = _photoListStateLiveData

    fun showAllPhotos(photos: List<PhotoPickerItem>) {
        allPhotos = photos

        restoreSelectedPhotosIfNeed()
        updateAndShowPhotoList(photos)
    }

    fun showError() {
        _photoListStateLiveData.setValue(PhotoPickerListState.Error)
    }

    fun showLoading() {
        _photoListStateLiveData.setValue(PhotoPickerListState.Loading)
    }

    /**
     * Photos are matched by url. In single photo mode, picking a new photo first drops the others,
     * so at most one stays selected; tapping the selected photo removes it.
     */
    fun togglePhotoSelection(photo: PhotoPickerItem) {
        if (selectedPhotos.containsPhoto(photo)) {
            selectedPhotos.removePhoto(photo)
        } else {
            if (photoPickerConfig.isSinglePhotoMode) {
                selectedPhotos.clear()
            }
            selectedPhotos.add(photo)
        }
        // Rebuilds from the last published list, so an album filter stays in place; after Loading
        // or Error this publishes an empty list.
        updateAndShowPhotoList(currentPhotos)
    }

    fun showAlbumPhotos(album: String) {
        // An empty album name means no filter. The selection is kept across album changes.
        val albumPhotos = if (album == EMPTY_STRING) allPhotos else allPhotos.filter { it.album == album }
        updateAndShowPhotoList(albumPhotos)
    }

    /**
     * Returns the internal list itself, so later toggles change what the caller holds.
     */
    fun getAllSelectedPhotos(): List<PhotoPickerItem> = selectedPhotos

    fun clearPhotoSelection() {
        selectedPhotos.clear()
        updateAndShowPhotoList(currentPhotos)
    }

    fun saveInstanceState() {
        savedStateHandle.set(SELECTED_PHOTOS_KEY, selectedPhotos)
    }

    private fun updateAndShowPhotoList(photos: List<PhotoPickerViewData>) {
        val photosWithIndexes = photos.updateSelectionIndexes()
        _photoListStateLiveData.value = PhotoPickerListState.PhotoListV2(
            photos = photosWithIndexes,
            isAnySelected = selectedPhotos.isNotEmpty(),
            buttonText = getPhotosDoneButtonText()
        )
    }

    /**
     * With the count shown, buttonText is a format pattern: "Done (%d)" with 2 selected gives
     * "Done (2)". If formatting throws, the text is empty.
     */
    private fun getPhotosDoneButtonText(): String =
        if (!photoPickerConfig.shouldShowSelectedCountOnButton) {
            photoPickerConfig.buttonText
        } else {
            runCatching {
                String.format(photoPickerConfig.buttonText, selectedPhotos.size)
            }.getOrDefault(EMPTY_STRING)
        }

    /**
     * Selected items get their 1-based position in selection order. Selecting A then B labels them
     * "1" and "2"; removing A relabels B as "1". Other view data passes through unchanged.
     */
    private fun List<PhotoPickerViewData>.updateSelectionIndexes(): List<PhotoPickerViewData> {
        return map {
            if (it is PhotoPickerItem) {
                if (selectedPhotos.containsPhoto(it)) {
                    it.copy(
                        selectionIndex = (selectedPhotos.indexOfPhoto(it) + SELECTION_OFFSET).toString()
                    )
                } else {
                    it.notSelected
                }
            } else {
                it
            }
        }
    }

    /**
     * Restores only while the selection is empty, so a repeated showAllPhotos does not add the
     * saved photos twice.
     */
    private fun restoreSelectedPhotosIfNeed() {
        if (selectedPhotos.isNotEmpty() || !savedStateHandle.contains(SELECTED_PHOTOS_KEY)) {
            return
        }

        val savedPhotos = (savedStateHandle.get<List<PhotoPickerItem>>(SELECTED_PHOTOS_KEY)
            ?: emptyList<PhotoPickerItem>())
        selectedPhotos.addAll(savedPhotos)
    }

    private val currentPhotos: List<PhotoPickerViewData>
        get() = (photoListStateLiveData.value as? PhotoPickerListState.PhotoListV2)?.photos ?: emptyList()

    private fun List<PhotoPickerItem>.containsPhoto(photo: PhotoPickerItem) = any { it.url == photo.url }

    /**
     * Callers check containsPhoto first, because indexOfPhoto returns -1 for a missing photo.
     */
    private fun MutableList<PhotoPickerItem>.removePhoto(photo: PhotoPickerItem) = removeAt(indexOfPhoto(photo))

    private fun List<PhotoPickerItem>.indexOfPhoto(photo: PhotoPickerItem) = indexOfFirst { it.url == photo.url }
}
