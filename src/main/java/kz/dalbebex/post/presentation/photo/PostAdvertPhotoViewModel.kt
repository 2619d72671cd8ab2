/*
 * Keeps the editable photo list of the posting flow. On creation it restores the list from the
 * saved-state handle or the draft repository. When photos are passed in, it runs them through
 * PhotoRepository instead, which can report failures back through onPhotoAttachError. Each
 * addition batch runs under photosMutex on the IO dispatcher, is capped at MAX_PHOTOS_COUNT and
 * sets the new list on the main thread. Removal, taps and reordering edit the list directly on the
 * main thread. savePhotos keeps the list in saved state, and uploadPhotos writes it to the draft
 * as comma-joined paths.
 */
package kz.dalbebex.post.presentation.photo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Collections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertErrorProvider
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.advert.create.domain.repository.PhotoRepository
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.create.presentation.steps.photo.PhotoSizeException
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.photos.LoadPhotoDescriptionUseCase
import kz.dalbebex.post.domain.presenter.PhotoAttachPresenter

private const val ADVERT_PHOTO_HEIGHT_KEY = "advert_photo_height"

private const val ADVERT_PHOTO_WIDTH_KEY = "advert_photo_width"

internal class PostAdvertPhotoViewModel(
    private val addedPhotos: List<Photo>? = null,
    private val savedStateHandle: SavedStateHandle,
    private val photoRepository: PhotoRepository,
    private val advertRepository: LocalAdvertRepository,
    private val createAdvertErrorProvider: CreateAdvertErrorProvider,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val loadPhotoDescriptionUseCase: LoadPhotoDescriptionUseCase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel(), PhotoAttachPresenter, LoadPhotoDescriptionUseCase.Presenter {

    /**
     * True once any photo in the current batch has failed. performPhotosAddition clears it before
     * processing and checks it afterwards, and onPhotoAttachError sets it.
     */
    private var invalidPhotosAdded = false

    /**
     * Serialises addition batches so that each one starts from the list the previous batch set.
     */
    private val photosMutex = Mutex()

    private val _photos = MutableLiveData<List<Photo>>()
    val photos: LiveData<List<Photo>> get() = _photos

    private val _photo = MutableLiveData<Photo>()
    val photo: LiveData<Photo> get() = _photo

    private val _toastMessage = MutableLiveData<Int>()
    val toastMessage: LiveData<Int> get() = _toastMessage

    private val _errorMessageText = MutableLiveData<String>()
    val errorMessageText: LiveData<String> get() = _errorMessageText

    private val _progressBarVisibility = MutableLiveData<Boolean>()
    val progressBarVisibility: LiveData<Boolean> get() = _progressBarVisibility

    private val _subtitleText = MutableLiveData<String>()
    val subtitleText: LiveData<String> get() = _subtitleText

    init {
        viewModelScope.launch {
            // The progress bar stays on for the whole initial load, including the description
            // request.
            _progressBarVisibility.value = true

            if (addedPhotos == null) {
                // A list stored by savePhotos wins over the draft, which is read only when the
                // saved state holds none.
                _photos.value = savedStateHandle.get<List<Photo>>(PHOTOS_KEY)
                    ?: getPhotoPathsFromRepository()
            } else {
                // Passed-in photos are processed against an empty existing list, so photos stored
                // in the draft are not merged in.
                photosMutex.withLock {
                    performPhotosAddition(
                        addedPhotos.map { photo -> photo.path },
                    )
                }
            }

            withContext(ioDispatcher) {
                loadPhotoDescriptionUseCase.invoke(this@PostAdvertPhotoViewModel)
            }

            _progressBarVisibility.value = false
        }
    }

    override fun onPhotoAttachError(exception: Exception) {
        // Logs the failure, then flags the batch so that checkForInvalidPhotos shows one common
        // error at its end.
        handlePhotoAdditionError(exception)
        invalidPhotosAdded = true
    }

    override fun handleDescription(description: String) {
        _subtitleText.postValue(description)
    }

    fun savePhotos() {
        // Stores the current list, possibly null, under "photos" so that init restores it.
        savedStateHandle[PHOTOS_KEY] = _photos.value
    }

    fun uploadPhotos() {
        viewModelScope.launch(ioDispatcher) {
            // The old value is removed first, so an empty or unset list leaves the draft with no
            // photos entry.
            advertRepository.removeParameters(listOf(PHOTOS_KEY))

            val photos = _photos.value

            if (photos.isNullOrEmpty()) return@launch

            // Example: paths a.jpg and b.jpg are saved as "a.jpg,b.jpg", the form that
            // getPhotoPathsFromRepository splits.
            val photoPathsString = photos.joinToString(",") { photo -> photo.path }

            advertRepository.saveParameters(
                mapOf(PHOTOS_KEY to photoPathsString)
            )
        }
    }

    fun onAdditionalPhotosAdded(photos: List<Photo>) {
        viewModelScope.launch {
            photosMutex.withLock {
                val currentPhotos = _photos.value ?: emptyList()

                // At exactly MAX_PHOTOS_COUNT, nothing is processed and only the toast is shown;
                // the return inside withLock still releases the lock.
                if (currentPhotos.size == MAX_PHOTOS_COUNT) {
                    _toastMessage.value = R.string.post_advert_photo_limits
                    return@launch
                }

                _progressBarVisibility.value = true

                performPhotosAddition(
                    photos.map { photo -> photo.path },
                    currentPhotos,
                )

                _progressBarVisibility.value = false
            }
        }
    }

    /**
     * position must be a valid index; a new list is set so that observers receive the change.
     */
    fun onRemovePhotoClick(position: Int) {
        _photos.value?.let { photos ->
            _photos.value = photos.toMutableList().apply { removeAt(position) }
        }
    }

    fun onClickPhoto(position: Int) {
        _photos.value?.let { photos ->
            photos[position]?.let { photo ->
                _photo.value = photo
            }
        }
    }

    /**
     * Moves one photo through adjacent swaps, shifting the photos in between. Example: [A,B,C,D]
     * from 0 to 2 becomes B,A,C,D and then B,C,A,D; from 3 to 1 it becomes A,B,D,C and then
     * A,D,B,C. A toPosition past the end is ignored.
     */
    fun onPhotoOrderChangeRequested(fromPosition: Int, toPosition: Int) {
        _photos.value?.toMutableList()?.let { mutablePhotos ->
            if (toPosition >= mutablePhotos.size) return

            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(mutablePhotos, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(mutablePhotos, i, i - 1)
                }
            }

            _photos.value = mutablePhotos
        }
    }

    fun onNavigateToContactsWithPhotos() {
        viewModelScope.launch(ioDispatcher) {
            // Counts the photos stored in the draft, not the in-memory list.
            val photosNumber =
                getPhotoPathsFromRepository()
                    .size

            createAdvertEventLogger.sendNextButtonClickEvent(
                "$PHOTOS_KEY",
                photosNumber
            )
        }
    }

    private fun getPhotoPathsFromRepository(): List<Photo> {
        // Example: "a.jpg,b.jpg" gives two photos; a missing value gives an empty list.
        return advertRepository.getString(PHOTOS_KEY)
            ?.split(",")
            ?.map { pathString -> Photo(path = pathString) }
            ?: emptyList()
    }

    private fun handlePhotoAdditionError(exception: Exception) {
        // Size failures report the photo's width and height; other failures report the provider's
        // error message.
        val eventParameters = if (exception is PhotoSizeException) {
            mapOf(
                "advert_photo_width" to exception.width,
                "advert_photo_height" to exception.height
            )
        } else {
            mapOf("error_description" to createAdvertErrorProvider.getAddPhotoErrorMessage(exception))
        }

        createAdvertEventLogger.sendPhotoErrorEvent(
            eventParameters
        )
    }

    private suspend fun performPhotosAddition(
        photoPaths: List<String>,
        existingPhotos: List<Photo> = emptyList(),
    ) {
        withContext(ioDispatcher) {
            invalidPhotosAdded = false

            val newPhotos =
                photoRepository
                    .storeAndGetProcessedPhotos(
                        paths = photoPaths,
                        photoAttachPresenter = this@PostAdvertPhotoViewModel
                    )

            // Only warns the user; the trimming to the limit happens in getUpdatedPhotos.
            handlePhotosCountLimit(newPhotos, existingPhotos)

            val updatedPhotos = getUpdatedPhotos(newPhotos, existingPhotos)

            // The list is set on the main thread before this batch finishes, so the next batch
            // reads the updated list from _photos.value.
            withContext(Dispatchers.Main.immediate) { _photos.value = updatedPhotos }

            // Counts only the photos that were kept, not every processed one.
            sendPhotosAddedAnalytics(
                newPhotos,
                existingPhotos,
            )

            checkForInvalidPhotos()
        }
    }

    private fun sendPhotosAddedAnalytics(
        newPhotos: List<Photo>,
        existingPhotos: List<Photo>,
    ) {
        val photosAdded = getCalculatedAllowedPhotosCount(newPhotos, existingPhotos)

        createAdvertEventLogger.sendAddPhotosEvent(
            photosAdded
        )
    }

    private fun handlePhotosCountLimit(
        newPhotos: List<Photo>,
        existingPhotos: List<Photo>
    ) {
        if (newPhotos.size + existingPhotos.size > MAX_PHOTOS_COUNT) {
            _toastMessage.postValue(R.string.post_advert_photo_limits)
        }
    }

    private fun getUpdatedPhotos(
        newPhotos: List<Photo>,
        existingPhotos: List<Photo>,
    ): List<Photo> {
        return existingPhotos.toMutableList().apply {
            val allowedPhotosCount = getCalculatedAllowedPhotosCount(newPhotos, existingPhotos)
            addAll(newPhotos.take(allowedPhotosCount))
        }
    }

    /**
     * Example: 98 existing and 5 new photos exceed 100, so 2 are allowed; 10 existing and 3 new
     * photos allow all 3.
     */
    private fun getCalculatedAllowedPhotosCount(
        newPhotos: List<Photo>,
        existingPhotos: List<Photo>
    ) = if (newPhotos.size + existingPhotos.size > MAX_PHOTOS_COUNT) {
        MAX_PHOTOS_COUNT - existingPhotos.size
    } else {
        newPhotos.size
    }

    private fun checkForInvalidPhotos() {
        // Runs on the IO dispatcher, hence postValue; it posts one message per batch, however many
        // photos failed.
        if (invalidPhotosAdded) {
            _errorMessageText.postValue(createAdvertErrorProvider.getAddPhotosCommonErrorMessage())
        }
    }

    companion object {
        /**
         * Same "photos" string as the top-level PHOTOS_KEY; it serves as the key for both the
         * saved-state handle and the draft repository.
         */
        private const val PHOTOS_KEY = "photos"
        private const val MAX_PHOTOS_COUNT = 100
    }
}
