/*
 * Runs a photo picker screen by turning user clicks into navigation and action events on LiveData
 * and handing list and selection state to PhotoPickerListStateV2Handler. Photos are loaded through
 * LoadPhotosUseCase on ioContext, with this view model as its presenter, and the onLoad callbacks
 * move results back into the list state and album names. The camera flow checks the camera
 * permission, creates a temporary file on ioContext and records its path in the SavedStateHandle.
 * onTakePhotoResult can then read that path even if the view model was recreated while the camera
 * was open.
 */
package kz.albevo.photopicker.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.permissions.dialog.PermissionRequestListener
import kz.albevo.permissions.request.PermissionResponse
import kz.albevo.photopicker.domain.model.Photo
import kz.albevo.photopicker.domain.model.PhotoPickerConfig
import kz.albevo.photopicker.domain.model.createAlbums
import kz.albevo.photopicker.domain.repository.PermissionRepository
import kz.albevo.photopicker.domain.repository.PhotoRepository
import kz.albevo.photopicker.domain.usecase.LoadPhotosPresenter
import kz.albevo.photopicker.domain.usecase.LoadPhotosUseCase
import kz.albevo.photopicker.presentation.model.PhotoPickerAction
import kz.albevo.photopicker.presentation.model.PhotoPickerItem
import kz.albevo.photopicker.presentation.model.PhotoPickerListState
import kz.albevo.photopicker.presentation.model.PhotoPickerNavigation
import kz.albevo.photopicker.presentation.model.PhotoPickerToolbarTextState
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.model.getOrNull
import kotlin.coroutines.CoroutineContext

/**
 * Only this code is acted on in onPermissionRequestResult; a granted response with any other code
 * does nothing.
 */
private const val REQUEST_STORAGE_PERMISSION_TO_TAKE_PHOTO = 1

/**
 * Stores the camera target path in saved state so that it outlives recreation of the view model
 * between launching the camera and getting its result.
 */
private const val CURRENT_PHOTO_PATH_KEY = "current_photo_path"

internal class PhotoPickerV2ViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val cameraPermission: String,
    private val photoPickerConfig: PhotoPickerConfig,
    private val loadPhotosUseCase: LoadPhotosUseCase,
    private val photoRepository: PhotoRepository,
    private val permissionRepository: PermissionRepository,
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : CoroutineViewModel(),
    PhotoPickerContract.LiveDataProvider,
    PhotoPickerContract.Controller,
    LoadPhotosPresenter,
    PermissionRequestListener {

    /**
     * Gets the same SavedStateHandle as the view model, so its saveInstanceState call persists
     * selection alongside the camera path.
     */
    private val photoListStateHandler = PhotoPickerListStateV2Handler(
        savedStateHandle,
        photoPickerConfig
    )

    /**
     * Has no backing field; every read and write goes straight to the SavedStateHandle.
     */
    private var takePhotoPath: String?
        get() = savedStateHandle[CURRENT_PHOTO_PATH_KEY]
        set(value) {
            savedStateHandle[CURRENT_PHOTO_PATH_KEY] = value
        }

    private val navigationLiveData: MutableLiveData<PhotoPickerNavigation> = TorvilioMutableLiveData()
    private val albumsLiveData: MutableLiveData<List<String>> = TorvilioMutableLiveData()
    private val toolbarTextLiveData: MutableLiveData<PhotoPickerToolbarTextState> = TorvilioMutableLiveData()
    private val actionLiveData: MutableLiveData<PhotoPickerAction> = TorvilioMutableLiveData()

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

    override fun onDoneClick() {
        // Each selected item is unwrapped to its Photo before the result is passed on through
        // FinishAfterSelection.
        val selectedPhotos = photoListStateHandler.getAllSelectedPhotos().map { it.photo }

        navigationLiveData.value = PhotoPickerNavigation.FinishAfterSelection(selectedPhotos)
        actionLiveData.value = PhotoPickerAction.DoneClick
    }

    override fun onAlbumClick(album: String) {
        photoListStateHandler.showAlbumPhotos(album)

        // An empty album name stands for "all media", so onAlbumClick("") shows the AllMedia
        // title, while onAlbumClick("Camera") shows Album("Camera").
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

    override fun onTakePhotoResult() {
        // The path is null if the camera was never launched or the temporary file could not be
        // created, and then the result is ignored.
        val takePhotoPath = takePhotoPath ?: return

        // The reload only starts here, so FinishAfterCamera is posted before the new photo list
        // has arrived.
        loadPhotos()

        navigationLiveData.value = PhotoPickerNavigation.FinishAfterCamera(takePhotoPath)
    }

    override fun onPhotoClick(item: PhotoPickerItem) {
        navigationLiveData.value = PhotoPickerNavigation.ViewPhoto(item.url)
    }

    override fun onPhotoSelectionClick(item: PhotoPickerItem) {
        // The toggle runs before handlePhotoSelection, but that method reads the item that was
        // passed in, which still carries its state from before the toggle.
        photoListStateHandler.togglePhotoSelection(item)

        handlePhotoSelection(item)
    }

    override fun onAddPhotoClick() {
        when {
            // The check uses cameraPermission, but when it is missing the request goes out under
            // the storage request code.
            permissionRepository.hasPermission(cameraPermission) -> navigateToTakePhoto()
            else -> requestStoragePermission(REQUEST_STORAGE_PERMISSION_TO_TAKE_PHOTO)
        }
    }

    override fun onPermissionRequestResult(response: PermissionResponse) {
        when {
            // A denied response stops here, whatever its request code.
            !response.isGranted -> return
            response.code == REQUEST_STORAGE_PERMISSION_TO_TAKE_PHOTO -> navigateToTakePhoto()
        }
    }

    override fun onLoadProgress() {
        // The use case calls back from within the launch on ioContext, so each callback relaunches
        // with no explicit context to update state outside ioContext.
        launch { photoListStateHandler.showLoading() }
    }

    override fun onLoadSuccess(photos: List<Photo>) {
        // Mapping and album grouping run on the calling thread, before the launch.
        val photoPickerItems = mapPhotoPickerItems(photos)
        val albums = createAlbums(photos)

        launch {
            photoListStateHandler.showAllPhotos(photoPickerItems)
            albumsLiveData.value = albums
        }
    }

    override fun onLoadError() {
        launch { photoListStateHandler.showError() }
    }

    private fun loadPhotos() {
        // Passes the view model as the presenter, so progress, success and error come back through
        // the onLoad callbacks.
        launch(ioContext) {
            loadPhotosUseCase.execute(this@PhotoPickerV2ViewModel)
        }
    }

    private fun mapPhotoPickerItems(photos: List<Photo>): List<PhotoPickerItem> {
        return photos.map { photo ->
            PhotoPickerItem(photo, shouldShowCheckbox = !photoPickerConfig.isSinglePhotoMode)
        }
    }

    // The item holds its state from before the toggle: an empty index means it has just been selected.
    private fun handlePhotoSelection(item: PhotoPickerItem) {
        if (item.selectionIndex.isEmpty()) {
            actionLiveData.value = PhotoPickerAction.PhotoSelect
        } else {
            actionLiveData.value = PhotoPickerAction.PhotoUnselect
        }
    }

    private fun requestStoragePermission(requestCode: Int) {
        navigationLiveData.value = PhotoPickerNavigation.RequestTakePhotoPermission(requestCode)
    }

    private fun navigateToTakePhoto() {
        launch {
            // Creating the temporary file runs on ioContext.
            val photoFileResponse = withContext(ioContext) { photoRepository.getTempFileForPhoto() }

            val tempPhotoFile = photoFileResponse.getOrNull()
            // The path is null when the response holds no file, and storing null clears any
            // earlier path, so a later onTakePhotoResult returns early.
            val takePhotoPath = tempPhotoFile?.file?.absolutePath

            savedStateHandle[CURRENT_PHOTO_PATH_KEY] = takePhotoPath
            this@PhotoPickerV2ViewModel.takePhotoPath = takePhotoPath

            // The full response is forwarded, including a failed one.
            navigationLiveData.value = PhotoPickerNavigation.TakePhoto(photoFileResponse)
        }
    }
}
