/*
 * Holds advert detail screen state. It loads the current advert from the repository cache or, on a
 * miss, from the network, and publishes results and one-shot events through LiveData. onStart sets
 * the id and calls onReload. The network listener drops results for an id that is no longer
 * current. Adverts are cached unless their header marks the user as owner. A stack of advert ids
 * shared by addScreen, onRelatedAdvertOpen and onBackPressed drives navigation between related
 * adverts. The subscription to the restore-message observable lasts from init until onCleared.
 */
package kz.dalbebex.advert.detail.presentation.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.EmptyStackException
import java.util.Stack
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.bff.utilities.toSafeBoolean
import kz.albevo.bff.view.BffViewModel
import kz.albevo.bff.view.source.DefaultBffViewModel
import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.advert.detail.presentation.model.AdvertLoadListener
import kz.dalbebex.advert.detail.presentation.model.AdvertRepository
import kz.dalbebex.advert.services.webview.data.UpdatePaidServicesRepository
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.bff.action.advert.ConversationAdvertDataFactory
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer

internal class AdvertViewModel(
    private val storageId: String?,
    private val extraData: Map<String, Any>,
    private val advertRepository: AdvertRepository,
    private val conversationAdvertDataFactory: ConversationAdvertDataFactory,
    private val restoreServiceSuccessMessageIdObservable: Observable<Int>,
    private val updatePaidServicesRepository: UpdatePaidServicesRepository,
    private val analyticsFacade: AnalyticsFacade
) : ViewModel(), AdvertLoadListener, Observer<Int> {

    /**
     * Back stack of advert ids, with the current advert on top; onStart does not push, so callers
     * add the first id through addScreen.
     */
    private val screenStack = Stack<String>()

    /**
     * Id that every load, cache write and analytics event uses; it stays empty until onStart or
     * navigation sets it.
     */
    private var advertId: String = EMPTY_ADVERT_ID_KEY

    /**
     * Id whose load last set the loading flag; onReload compares it with advertId to drop
     * duplicate requests.
     */
    private var loadingAdvertId: String? = null

    val errorMessageData = MutableLiveData<ResponseException>()

    val isLoadingData = MutableLiveData<Boolean>().apply { value = false }

    val advertData = MutableLiveData<BffViewModel>().apply { value = DefaultBffViewModel() }

    private val updatePaidServicesLiveData = MutableLiveData<Event<Unit>>()

    private val conversationAdvertData = MutableLiveData<ConversationAdvertData>()

    private val restoreServiceSuccessMessageIdLiveData = MutableLiveData<Int>()

    private val afterCallDialogLiveData = MutableLiveData<Event<Unit>>()

    private val updateAdvertLiveData = MutableLiveData<Event<Unit>>()

    private val backPressedLiveData = MutableLiveData<Event<Unit>>()

    init {
        restoreServiceSuccessMessageIdObservable.subscribe(this)
    }

    /**
     * LiveData.setValue must run on the main thread, so the observable is expected to notify
     * there.
     */
    override fun notify(data: Int) {
        restoreServiceSuccessMessageIdLiveData.value = data
    }

    /**
     * Reached through listenerFor only while the loaded id is still current; it caches the advert,
     * publishes it, clears the loading flag and records the update time for this screen's source
     * key.
     */
    override fun onAdvertLoaded(advertBffViewModel: BffViewModel) {
        cacheAdvertIfNeed(advertBffViewModel)

        advertData.value = advertBffViewModel
        isLoadingData.value = false

        updatePaidServicesRepository.run { setLastUpdatedTime(ADVERT_DETAIL_SOURCE_KEY) }
    }

    override fun onAdvertLoadError(error: ResponseException) {
        Logger.d(TAG, error.localizedMessage, error)
        errorMessageData.value = error
        isLoadingData.value = false
    }

    override fun onCleared() {
        super.onCleared()
        restoreServiceSuccessMessageIdObservable.unsubscribe(this)
        screenStack.clear()
    }

    fun addScreen(advertId: String) {
        screenStack.push(advertId)
    }

    /**
     * Returns a copy in stack iteration order, bottom to top, so passing it back to setScreenList
     * restores the same order and current top.
     */
    fun getScreenList(): ArrayList<String> = ArrayList(screenStack)

    fun setScreenList(screens: ArrayList<String>) {
        screenStack.clear()
        screenStack.addAll(screens)
    }

    fun onRelatedAdvertOpen(relatedAdvertId: String) {
        advertId = relatedAdvertId
        addScreen(relatedAdvertId)
        updateAdvertLiveData.value = Event(Unit)
    }

    /**
     * Example: with stack [A, B], B is popped, A becomes current, and an update event fires. With
     * stack [A], pop empties the stack and peek throws, so the screen gets a back-pressed event
     * instead. An empty stack throws at pop with the same result.
     */
    fun onBackPressed() {
        try {
            screenStack.pop()
            advertId = screenStack.peek()
            updateAdvertLiveData.value = Event(Unit)
        } catch (exception: EmptyStackException) {
            backPressedLiveData.value = Event(Unit)
        }
    }

    fun onStart(id: String) {
        advertId = id
        onReload()
    }

    fun onAdvertRestored(bffViewModel: BffViewModel) {
        cacheAdvertIfNeed(bffViewModel)
    }

    fun getRestoreServiceSuccessMessageIdLiveData(): LiveData<Int> = restoreServiceSuccessMessageIdLiveData

    fun getConversationAdvertDataLiveData(): LiveData<ConversationAdvertData> = conversationAdvertData

    fun getAfterCallDialogLiveData(): LiveData<Event<Unit>> = afterCallDialogLiveData

    fun getUpdatePaidServicesLiveData(): LiveData<Event<Unit>> = updatePaidServicesLiveData

    fun getUpdateAdvertLiveData(): LiveData<Event<Unit>> = updateAdvertLiveData

    fun getBackPressedLiveData(): LiveData<Event<Unit>> = backPressedLiveData

    /**
     * Guard drops repeat calls for the same advert while its network load is running; the flag is cleared by the load
     * callbacks or the cache branch.
     */
    fun onReload() {
        if (isLoadingData.value == true && loadingAdvertId == advertId) return

        isLoadingData.value = true
        loadingAdvertId = advertId
        val advertBffViewModel = advertRepository.getAdvert(advertId, storageId)
        if (advertBffViewModel == null) {
            // The listener captures this id, so a late response for an advert the user has already
            // left is ignored.
            advertRepository.loadAdvert(advertId, extraData, listenerFor(advertId))
        } else {
            advertData.value = advertBffViewModel
            isLoadingData.value = false
        }
    }

    /**
     * Removing the cached copy forces onReload onto the network path, unless a load for this same
     * id is already running.
     */
    fun updateAdvert() {
        advertRepository.clearAdvertById(advertId)
        onReload()
    }

    fun onRestart() {
        // Emits only when the repository answers true; a false, null or failed result emits
        // nothing.
        if (updatePaidServicesRepository.shouldUpdate(ADVERT_DETAIL_SOURCE_KEY).getOrNull() != true) return

        updatePaidServicesLiveData.value = Event(Unit)
    }

    fun onUserAuthorized() {
        // Follows the first overlay component, its child at MESSAGE_COMPONENT_POSITION, that
        // child's target and its custom data. A missing step anywhere returns without emitting.
        val customData = advertData.value?.overlayComponentModels
            ?.getOrNull(0)
            ?.childAtIndex(MESSAGE_COMPONENT_POSITION)
            ?.target
            ?.customData
            ?: return

        conversationAdvertData.value = conversationAdvertDataFactory.createConversationAdvertData(customData)
    }

    fun onAfterCall() {
        afterCallDialogLiveData.value = Event(Unit)
    }

    fun sendRelatedAdvertsEvent() {
        analyticsFacade.sendEvent("view_similar_ads", mapOf(ADVERT_ID to advertId))
    }

    private fun cacheAdvertIfNeed(advertBffViewModel: BffViewModel) {
        // A missing or unparseable flag counts as false, so the advert is cached. An owner's
        // advert is never stored, so every reload for it goes to the network.
        val isOwner = advertBffViewModel.headerComponentModel?.target?.customData?.get(IS_OWNER_KEY)?.toSafeBoolean() ?: false

        if (isOwner) return

        advertRepository.setAdvert(advertId, storageId, advertBffViewModel)
    }

    /**
     * requestedId is compared with advertId when the callback arrives, not when the request
     * starts, so navigating away mid-load discards the result.
     */
    private fun listenerFor(requestedId: String) = object : AdvertLoadListener {
        override fun onAdvertLoaded(advertBffViewModel: BffViewModel) {
            if (requestedId == advertId) this@AdvertViewModel.onAdvertLoaded(advertBffViewModel)
        }

        override fun onAdvertLoadError(error: ResponseException) {
            if (requestedId == advertId) this@AdvertViewModel.onAdvertLoadError(error)
        }
    }
}
