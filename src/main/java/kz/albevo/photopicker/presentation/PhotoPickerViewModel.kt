/*
 * Drives the photo picker screen. onStart runs the load use case on ioContext and passes this view
 * model in as the LoadPhotosPresenter. The progress, success and error callbacks then push results
 * back through launch. PhotoPickerListStateHandler, built from the SavedStateHandle and config,
 * owns the list state, the selection and saving that state. This class owns the navigation, album,
 * toolbar title and action streams that the view observes. Each Controller method either changes
 * the handler's state or emits a navigation or action value.
 */
package kz.albevo.photopicker.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.photopicker.domain.model.Photo
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.domain.model.createAlbums
import kz.albevo.photopicker.domain.usecase.LoadPhotosPresenter
import kz.albevo.photopicker.domain.usecase.LoadPhotosUseCase
import kz.albevo.photopicker.presentation.model.PhotoPickerAction
import kz.albevo.photopicker.presentation.model.PhotoPickerItem
import kz.albevo.photopicker.presentation.model.PhotoPickerListState
import kz.albevo.photopicker.presentation.model.PhotoPickerNavigation
import kz.albevo.photopicker.presentation.model.PhotoPickerToolbarTextState
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kotlin.coroutines.CoroutineContext

internal class PhotoPickerViewModel constructor(
    savedStateHandle: SavedStateHandle,
    private val photoPickerConfig: PhotoPickerConfig,
    private val loadPhotosUseCase: LoadPhotosUseCase,
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : CoroutineViewModel(), PhotoPickerContract.LiveDataProvider, PhotoPickerContract.Controller,
    LoadPhotosPresenter {

    private val navigationLiveData: MutableLiveData<PhotoPickerNavigation> = TorvilioMutableLiveData()
    private val albumsLiveData: MutableLiveData<List<String>> = TorvilioMutableLiveData()
    private val toolbarTextLiveData: MutableLiveData<PhotoPickerToolbarTextState> = TorvilioMutableLiveData()
    private val actionLiveData: MutableLiveData<PhotoPickerAction> = TorvilioMutableLiveData()
    /**
     * Holds the photo list LiveData, and photoListState exposes it directly, so every list change
     * goes through this handler.
     */
    private val photoListStateHandler = PhotoPickerListStateHandler(savedStateHandle, photoPickerConfig)

    override val photoListState: LiveData<PhotoPickerListState>
        get() = photoListStateHandler.photoListStateLiveData
    override val navigation: LiveData<PhotoPickerNavigation>
        get() = navigationLiveData
    override val albums: LiveData<List<String>>
        get() = albumsLiveData
    override val toolbarState: LiveData<PhotoPickerToolbarTextState>
        get() = toolbarTextLiveData
    override val action: LiveData<PhotoPickerAction>
        get() = actionLiveData

    override fun onStart() {
        loadPhotos()
    }

    /**
     * Navigation is set before the DoneClick action, so the finish result already carries the
     * photos of all selected items when the action is emitted.
     */
    override fun onDoneClick() {
        navigationLiveData.value = PhotoPickerNavigation.FinishAfterSelection(
            photoListStateHandler.allSelectedPhotos.map { it.photo }
        )
        actionLiveData.value = PhotoPickerAction.DoneClick
    }

    override fun onAlbumClick(album: String) {
        photoListStateHandler.showAlbumPhotos(album)
        // An empty album name selects all photos, so the toolbar shows AllMedia instead of an
        // album title. The list is switched before the title changes.
        if (album.isEmpty()) {
            toolbarTextLiveData.value = PhotoPickerToolbarTextState.AllMedia
        } else {
            toolbarTextLiveData.value = PhotoPickerToolbarTextState.Album(album)
        }
    }

    override fun onClearSelectionClick() {
        photoListStateHandler.clearPhotoSelection()
    }

    override fun onSaveInstanceState() {
        photoListStateHandler.saveInstanceState()
    }

    override fun onPhotoClick(item: PhotoPickerItem) {
        navigationLiveData.value = PhotoPickerNavigation.ViewPhoto(item.url)
    }

    override fun onPhotoSelectionClick(item: PhotoPickerItem) {
        photoListStateHandler.togglePhotoSelection(item)
        // Runs after the toggle and picks the action from the selectionIndex of the item as it was
        // passed in.
        handlePhotoSelection(item)
    }

    override fun onLoadProgress() {
        // Presenter callbacks can arrive on the ioContext thread where the use case runs, so
        // LiveData writes are wrapped in launch on the view model's own scope.
        launch { photoListStateHandler.showLoading() }
    }

    override fun onLoadSuccess(photos: List<Photo>) {
        // Mapping and album grouping run on the calling thread. Only the LiveData writes go inside
        // launch, with the list first and then the albums.
        val loadedPhotos = photos.mapPhotoPickerItems()
        val albums = photos.createAlbums()
        launch {
            photoListStateHandler.showAllPhotos(loadedPhotos)
            albumsLiveData.value = albums
        }
    }

    override fun onLoadError() {
        launch { photoListStateHandler.showError() }
    }

    private fun loadPhotos() {
        // The use case gets this view model as presenter and reports progress, success or error
        // through the callbacks above.
        launch(ioContext) {
            loadPhotosUseCase.execute(this@PhotoPickerViewModel)
        }
    }

    private fun List<Photo>.mapPhotoPickerItems(): List<PhotoPickerItem> {
        // Checkboxes are shown only when the config is not in single-photo mode.
        return this.map { PhotoPickerItem(photo = it, shouldShowCheckbox = !photoPickerConfig.isSinglePhotoMode) }
    }

    private fun handlePhotoSelection(item: PhotoPickerItem) {
        // An empty selectionIndex gives PhotoSelect, and any other value gives PhotoUnselect.
        if (item.selectionIndex.isEmpty()) {
            actionLiveData.value = PhotoPickerAction.PhotoSelect
            return
        }
        actionLiveData.value = PhotoPickerAction.PhotoUnselect
    }

}
