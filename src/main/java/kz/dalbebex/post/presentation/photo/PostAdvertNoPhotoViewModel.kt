/*
 * Supplies the no-photo screen's description text and the analytics for skipping. Construction
 * starts loading the description on the IO dispatcher, and the use case reports back through
 * handleDescription. onNavigateToContacts logs the next-button click for the "photos" step with a
 * photo count of zero.
 */
package kz.dalbebex.post.presentation.photo

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.photos.LoadPhotoDescriptionUseCase

private const val DEFAULT_PHOTO_COUNT = 0

class PostAdvertNoPhotoViewModel(
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val loadPhotoDescriptionUseCase: LoadPhotoDescriptionUseCase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel(),
    LoadPhotoDescriptionUseCase.Presenter,
    PostAdvertNoPhotoContract.LiveDataProvider {

    private val mutableDescriptionLiveData = TorvilioMutableLiveData<String>()

    init {
        viewModelScope.launch(ioDispatcher) {
            loadPhotoDescriptionUseCase(this@PostAdvertNoPhotoViewModel)
        }
    }

    fun onNavigateToContacts() {

        createAdvertEventLogger.sendNextButtonClickEvent("photos", DEFAULT_PHOTO_COUNT)

    }

    override fun handleDescription(description: String) {

        // postValue lets this be called from the IO coroutine started in init, not only from the
        // main thread.
        mutableDescriptionLiveData.postValue(description)
    }

    override val descriptionLiveData: LiveData<String> = mutableDescriptionLiveData
}
