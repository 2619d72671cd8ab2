/*
 * The view model is passed to the use cases as their presenter. Each use case runs in
 * viewModelScope and reports its result through a handle method, which wraps it in Event and posts
 * it to LiveData.
 */
package kz.dalbebex.accountverification.advert

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kz.dalbebex.utils.Event

/**
 * Runs the account checks around creating an advert: before the create screen opens and after an
 * advert has been created.
 */
class CreateAdvertProxyViewModel(
    private val createAdvertProxyUseCase: CreateAdvertProxyUseCase,
    private val advertCreatedUseCase: AdvertCreatedUseCase
) : ViewModel(), CreateAdvertProxyUseCase.Presenter, AdvertCreatedUseCase.Presenter {

    /**
     * Mutable only inside the view model; observers read it through createAdvertEvent.
     */
    private val _createAdvertEvent = MutableLiveData<Event<CreateAdvertProxyUseCase.Event>>()
    val createAdvertEvent: LiveData<Event<CreateAdvertProxyUseCase.Event>>
        get() = _createAdvertEvent

    private val _advertCreatedEvent = MutableLiveData<Event<AdvertCreatedUseCase.Event>>()
    val advertCreatedEvent: LiveData<Event<AdvertCreatedUseCase.Event>>
        get() = _advertCreatedEvent

    /**
     * The coroutine is cancelled when the view model is cleared, so the event may never be posted.
     */
    fun onCreateAdvertClicked(source: String) {
        viewModelScope.launch {
            // The use case calls handleCreateAdvertEvent back with its decision.
            createAdvertProxyUseCase.execute(source, this@CreateAdvertProxyViewModel)
        }
    }

    fun onAdvertCreated() {
        viewModelScope.launch {
            advertCreatedUseCase.execute(this@CreateAdvertProxyViewModel)
        }
    }

    override fun handleCreateAdvertEvent(event: CreateAdvertProxyUseCase.Event) {
        // postValue works from any thread. If several values are posted before the main thread
        // runs, only the last one is delivered.
        _createAdvertEvent.postValue(Event(event))
    }

    override fun handleAdvertCreatedEvent(event: AdvertCreatedUseCase.Event) {
        // Same posting as above, on the advert-created stream.
        _advertCreatedEvent.postValue(Event(event))
    }
}
