/*
 * Loads the name of one storage and publishes it as a subtitle stream. Construction immediately
 * launches GetStorageNameUseCase on ioContext with storageId. The use case reports back through
 * the Presenter callback onStorageNameLoaded, which posts the name to subtitleLiveData for the
 * activity to observe.
 */
package kz.dalbebex.cabinet.adverts.presentation

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.dalbebex.cabinet.adverts.domain.usecase.GetStorageNameUseCase

class MyAdvertListViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    ioContext: CoroutineContext = Dispatchers.IO,
    private val storageId: String,
    private val getStorageNameUseCase: GetStorageNameUseCase
) : CoroutineViewModel(),
    MyAdvertListLiveDataProvider,
    GetStorageNameUseCase.Presenter {

    private val subtitleLiveData = TorvilioMutableLiveData<String>()

    init {
        launch(ioContext) { getStorageNameUseCase.execute(storageId, this@MyAdvertListViewModel) }
    }


    override fun getSubtitleLiveData(): LiveData<String> = subtitleLiveData

    override fun onStorageNameLoaded(storageName: String) {
        // Uses postValue because the callback can arrive on the IO context. Observers receive the
        // value on the main thread.
        subtitleLiveData.postValue(storageName)
    }

}
