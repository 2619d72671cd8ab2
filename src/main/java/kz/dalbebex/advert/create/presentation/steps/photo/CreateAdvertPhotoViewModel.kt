/*
 * Connects the advert photo step screen to CreateAdvertInteractor. The photo list, reorder events
 * and camera temp file are read straight from the interactor, while this class holds the hint, the
 * photo chosen for viewing, the loading flag and error events. The camera flow has an order:
 * onTakePhotoRequested creates a temp file, which is delivered through tempFileLiveData, and then
 * onImagePathReceived() adds the captured photo. Gallery imports pass this class as the
 * PhotoAttachPresenter, so failures come back through onPhotoAttachError and are both shown and
 * logged to analytics.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import kotlinx.coroutines.launch
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.CreateAdvertInteractor
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertErrorProvider
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.presenter.PhotoAttachPresenter
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event

internal class CreateAdvertPhotoViewModel(
    private val interactor: CreateAdvertInteractor,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val createAdvertErrorProvider: CreateAdvertErrorProvider,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
) : CoroutineViewModel(
    uiContext = coroutineContextProvider.main
), PhotoAttachPresenter {

    /**
     * The hint is chosen once, at construction, so later changes to isAddPhotoHintEnabled are not
     * reflected here.
     */
    private val hint = MutableLiveData<Int>().apply {
        value = if (interactor.isAddPhotoHintEnabled()) {
            R.string.activity_new_adv_photo_placeholder_hint_1
        } else {
            R.string.activity_new_adv_photo_placeholder_default_hint
        }
    }

    val hintLiveData: LiveData<Int> get() = hint

    /**
     * This is read from the interactor on each access, so this class keeps no copy of the list.
     */
    val photosLiveData: LiveData<List<Photo>> get() = interactor.photosLiveData

    val photoOrderChangeLiveData: LiveData<Pair<Int, Int>> get() = interactor.photoOrderChangeLiveData

    /**
     * Photo that was requested to show
     */
    val photo = MutableLiveData<Photo>()

    val photoLiveData: LiveData<Photo> get() = photo

    val isLoadingLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Event<Throwable>>()

    val tempFileLiveData: LiveData<Event<File>> get() = interactor.tempFileLiveData

    //region Photo Attach Presenter

    override fun onPhotoAttachError(exception: Exception) {
        // handlePhotoAdditionError uses postValue, so this callback works from the io coroutine
        // that runs the gallery import.
        handlePhotoAdditionError(exception)
    }

    //endregion

    fun onTakePhotoRequested() {
        // The new file comes back through tempFileLiveData, and the camera should write to it
        // before onImagePathReceived() is called.
        launch(coroutineContextProvider.io) {
            interactor.createTempFile()
        }
    }

    fun onImagePathReceived() {
        setIsLoading(true)
        launch(coroutineContextProvider.io) {
            // A camera failure only posts to errorLiveData, and analytics logging happens only on
            // the gallery path through onPhotoAttachError.
            val response = interactor.addPhotoFromCamera()
            if (!response.isSuccess) {
                errorLiveData.postValue(Event(response.exception))
            }
            setIsLoading(false)
        }
    }

    fun onImagePathReceived(paths: List<String>) {
        setIsLoading(true)
        launch(coroutineContextProvider.io) {
            // Passing this lets the interactor report failures through onPhotoAttachError.
            interactor.addPhotosFromGallery(paths, this@CreateAdvertPhotoViewModel)
            setIsLoading(false)
        }
    }

    fun onPhotoOrderChangeRequested(fromPosition: Int, toPosition: Int) {
        interactor.changePhotosOrder(fromPosition, toPosition)
    }

    fun onRemovePhotoRequested(position: Int) {
        interactor.removePhoto(position)
    }

    fun onClickPhoto(position: Int) {
        // A null list leaves the photo unchanged, and position must lie within the current list.
        interactor.photosLiveData.value?.get(position)?.let { photo.value = it }
    }

    fun setPhotosFromAdvert(photos: List<Photo>) {
        interactor.addPhotos(photos)
    }

    private fun setIsLoading(isLoading: Boolean) {
        // postValue allows calls from io coroutines, but a quick true then false may reach
        // observers only as the last value.
        isLoadingLiveData.postValue(isLoading)
    }

    private fun handlePhotoAdditionError(exception: Exception) {
        errorLiveData.postValue(Event(exception))
        // A PhotoSizeException of 300×200 gives {advert_photo_width=300, advert_photo_height=200},
        // and any other exception gives only an error_description.
        val initialPhotoAdditionErrorParameters = if (exception is PhotoSizeException) {
            mapOf(
                ADVERT_PHOTO_WIDTH_KEY to exception.width,
                ADVERT_PHOTO_HEIGHT_KEY to exception.height,
            )
        } else {
            mapOf("error_description" to createAdvertErrorProvider.getAddPhotoErrorMessage(exception))
        }
        sendPhotoErrorEvent(initialPhotoAdditionErrorParameters)
    }

    private fun sendPhotoErrorEvent(initialPhotoAdditionErrorParameters: Map<String, Any?>) {
        launch(coroutineContextProvider.io) {
            val analyticsMap = mutableMapOf<String, Any?>()
            // Null groups are skipped, and the parameters of all groups are flattened into one
            // map, where a later key overwrites an earlier one.
            interactor.getCommonEventParameters()
                .flatMap { it?.getParameters().orEmpty() }
                .also { analyticsParams ->
                    analyticsParams.forEach { param ->
                        analyticsMap.putAll(param.toLinearMap())
                    }
                }
            // With Map.plus the right operand wins on duplicate keys, so common parameters
            // override the error-specific ones.
            createAdvertEventLogger.sendPhotoErrorEvent(
                initialPhotoAdditionErrorParameters +
                    analyticsMap,
            )
        }
    }
}

private const val ADVERT_PHOTO_WIDTH_KEY = "advert_photo_width"

private const val ADVERT_PHOTO_HEIGHT_KEY = "advert_photo_height"
