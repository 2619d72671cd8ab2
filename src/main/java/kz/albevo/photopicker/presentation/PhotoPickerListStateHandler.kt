/*
 * Holds the picker's photo list state: all loaded photos, the photos currently shown, and an
 * ordered selection. Each change is published as a PhotoPickerListState on a LiveData. Photos are
 * matched by url, so a selection survives album filtering and item copies. Every list update
 * recomputes each item's 1-based selection number and the button text before posting. The setters
 * assign LiveData.value, so they must run on the main thread. The selection is written to the
 * SavedStateHandle by saveInstanceState and read back by showAllPhotos only while the current
 * selection is empty.
 */
package kz.albevo.photopicker.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.presentation.model.PhotoPickerItem
import kz.albevo.photopicker.presentation.model.PhotoPickerListState

internal class PhotoPickerListStateHandler(
    private val savedStateHandle: SavedStateHandle,
    private val photoPickerConfig: PhotoPickerConfig
) {

    private val mutablePhotoListStateLiveData: MutableLiveData<PhotoPickerListState> = TorvilioMutableLiveData<PhotoPickerListState>()
    val photoListStateLiveData: LiveData<PhotoPickerListState> = mutablePhotoListStateLiveData

    private var allPhotos: List<PhotoPickerItem> = emptyList()
    /**
     * Insertion order is the selection order shown as numbers; togglePhotoSelection keeps each url
     * in it at most once.
     */
    private val selectedPhotos: MutableList<PhotoPickerItem> = mutableListOf()
    /**
     * Returns the live mutable list itself, not a copy, so callers see later changes.
     */
    val allSelectedPhotos: List<PhotoPickerItem>
        get() = selectedPhotos

    fun showAllPhotos(photos: List<PhotoPickerItem>) {
        allPhotos = photos
        // Restored before the list is built, so saved selections show their numbers immediately.
        restoreSelectedPhotosIfNeed()
        updateAndShowPhotoList(photos)
    }

    fun showError() {
        mutablePhotoListStateLiveData.value = PhotoPickerListState.Error
    }

    fun showLoading() {
        mutablePhotoListStateLiveData.value = PhotoPickerListState.Loading
    }

    fun togglePhotoSelection(photo: PhotoPickerItem) {
        // Toggling A then B gives [A, B], numbered 1 and 2; toggling A again leaves [B], now
        // numbered 1. In single-photo mode, picking B while A is selected replaces A.
        if (selectedPhotos.containsPhoto(photo)) {
            selectedPhotos.removePhoto(photo)
        } else {
            if (photoPickerConfig.isSinglePhotoMode) {
                selectedPhotos.clear()
            }
            selectedPhotos.add(photo)
        }
        // Re-renders the list currently shown, so an album filter is kept; if the state is Loading
        // or Error, the list becomes empty.
        updateAndShowPhotoList(getCurrentPhotos())
    }

    fun showAlbumPhotos(album: String) {
        // An empty album name means no filter.
        val photos = if (album.isEmpty()) {
            allPhotos
        } else {
            allPhotos.filter { it.album == album }
        }
        updateAndShowPhotoList(photos)
    }

    fun clearPhotoSelection() {
        selectedPhotos.clear()
        updateAndShowPhotoList(getCurrentPhotos())
    }

    private fun updateAndShowPhotoList(photos: List<PhotoPickerItem>) {
        val updatedPhotos = photos.updateSelectionIndexes()
        mutablePhotoListStateLiveData.value = PhotoPickerListState.PhotoList(
            photos = updatedPhotos,
            isAnySelected = selectedPhotos.isNotEmpty(),
            buttonText = makeButtonText()
        )
    }

    private fun makeButtonText(): String {
        if (!photoPickerConfig.shouldShowSelectedCountOnButton) {
            return photoPickerConfig.buttonText
        }

        // buttonText is a format pattern taking the count, e.g. "Done (%d)" with two selected
        // gives "Done (2)"; a pattern that fails to format falls back to an empty label.
        return runCatching {
            String.format(photoPickerConfig.buttonText, selectedPhotos.count())
        }.getOrDefault("")
    }

    /**
     * Selected items get their position in selectedPhotos plus one, as a string; all others are
     * replaced by notSelected.
     */
    private fun List<PhotoPickerItem>.updateSelectionIndexes() = map {
        (if (selectedPhotos.containsPhoto(it)) {
            it.copy(selectionIndex = (selectedPhotos.indexOfPhoto(it) + 1).toString())
        } else {
            it.notSelected
        })
    }

    private fun getCurrentPhotos(): List<PhotoPickerItem> {
        return (mutablePhotoListStateLiveData.value as? PhotoPickerListState.PhotoList)?.photos.orEmpty()
    }

    fun saveInstanceState() {
        // The list must be storable in a Bundle for the selection to survive process recreation.
        savedStateHandle["selected_photos"] = selectedPhotos
    }

    private fun restoreSelectedPhotosIfNeed() {
        // Skipped when a selection already exists, so a reload keeps the live selection instead of
        // the saved one.
        if (selectedPhotos.isNotEmpty() || !savedStateHandle.contains("selected_photos")) return
        selectedPhotos.addAll(savedStateHandle.get<List<PhotoPickerItem>>("selected_photos").orEmpty())
    }


    /**
     * Matching is by url only, so two items with the same url count as one photo.
     */
    private fun List<PhotoPickerItem>.containsPhoto(photo: PhotoPickerItem) = any { it.url == photo.url }
    private fun MutableList<PhotoPickerItem>.removePhoto(photo: PhotoPickerItem) = removeAt(indexOfPhoto(photo))
    private fun List<PhotoPickerItem>.indexOfPhoto(photo: PhotoPickerItem) = indexOfFirst { it.url == photo.url }
}

private const val EMPTY_STRING = ""
private const val SELECTED_PHOTOS_KEY = "selected_photos"
private const val SELECTION_OFFSET = 1
