/*
 * Loads identifier entries through a use case on a background context and exposes them to the UI
 * as LiveData, along with one-shot copy actions. The view model registers itself as the use case's
 * presenter when built and detaches when cleared. The use case calls back with a batch of entries
 * or a single extra entry. Each callback appends on the UI context to one shared list, which is
 * then republished. Loading starts on the first ON_CREATE event only.
 */
package kz.albevo.devoptions.identifiers.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.devoptions.identifiers.domain.IdentifiersPresenter
import kz.albevo.devoptions.identifiers.domain.model.IdentifierData
import kz.albevo.devoptions.identifiers.domain.usecase.IdentifiersUseCase

internal class IdentifiersViewModel(
    private val identifiersUseCase: IdentifiersUseCase,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : ViewModel(), CoroutineScope, LifecycleObserver, IdentifiersPresenter {

    private val defaultJob: CompletableJob = Job()

    /**
     * Coroutines launched from this scope default to uiContext and become children of defaultJob.
     */
    override val coroutineContext: CoroutineContext
        get() = uiContext + defaultJob

    private val identifiersMutableList = mutableListOf<IdentifierData>()

    /**
     * Stops a second ON_CREATE in this view model's lifetime from starting another load.
     */
    private var isLoadStarted = false

    private val identifiersMutableLiveData = TorvilioMutableLiveData<List<IdentifierData>>()
    val identifiersLiveData: LiveData<List<IdentifierData>> = identifiersMutableLiveData

    private val actionMutableLiveData = TorvilioMutableLiveData<IdentifiersAction>()
    val actionLiveData: LiveData<IdentifiersAction> = actionMutableLiveData

    init {
        identifiersUseCase.attachPresenter(this)
    }

    override fun onCleared() {
        super.onCleared()
        identifiersUseCase.detachPresenter()
    }

    fun onIdentifierCopyButtonClicked(position: Int) {
        // Does nothing if no list has been published yet.
        val identifierData = identifiersLiveData.value?.get(position) ?: return
        actionMutableLiveData.value = IdentifiersAction.CopyToClipboard(identifierData.value)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {
        if (isLoadStarted) return
        isLoadStarted = true
        launch(ioContext) {
            identifiersUseCase.execute()
        }
    }

    override fun onIdentifiersLoaded(identifiersList: List<IdentifierData>) {
        launch(uiContext) {
            // Appending inside uiContext means callbacks arriving from ioContext never touch the
            // list directly.
            identifiersMutableList.addAll(identifiersList)
            // The same list instance is assigned every time, so observers hold a reference that
            // later appends keep growing.
            identifiersMutableLiveData.value = identifiersMutableList
        }
    }

    override fun onAdditionalIdentifierLoaded(additionalIdentifier: IdentifierData) {
        launch(uiContext) {
            identifiersMutableList.add(additionalIdentifier)
            identifiersMutableLiveData.value = identifiersMutableList
        }
    }
}
