/*
 * Holds the state of the contacts step of advert editing. On construction it subscribes to the
 * phone selection count and loads the advert's phones, and for agents it also loads the first
 * phone formatted for display. Both the agent flag and the agent phone are kept in the
 * SavedStateHandle. Submitting validates the phones through the interactor on the IO context. On
 * success it stores the publishing phones in the edit params repository and then posts a success
 * event. onCleared drops the count subscription.
 */
package kz.dalbebex.advert.edit.presentation.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import java.util.Observer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.postadvert.domain.PostContactInteractor
import kz.albevo.postadvert.domain.PostContactPhoneSelectionCountObservable
import kz.albevo.postadvert.domain.model.PhoneData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository

/**
 * Matches runs of characters other than digits and spaces, and is used to strip them.
 */
private const val DIGITS_ONLY_REGEX_FORMAT = "[^0-9 ]+"
private const val KEY_IS_AGENT = "is_agent"
private const val KEY_AGENT_PHONE = "agent_phone"
private const val NO_SPACE = ""
private const val ZERO_SELECTED_PHONES = 0

class EditAdvertContactsViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main.immediate,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val postContactInteractor: PostContactInteractor,
    private val phoneSelectionCountObservable: PostContactPhoneSelectionCountObservable,
    private val editAdvertRepository: EditAdvertRepository,
    private val simplePhoneNumberFormatter: SimplePhoneNumberFormatter,
    private val editAdvertParamsRepository: EditAdvertParamsRepository,
    private val savedStateHandle: SavedStateHandle
) : CoroutineViewModel(), EditAdvertContactsContract.LiveDataProvider,
    EditAdvertContactsContract.Controller {

    private val mutableValidationSuccessEventLiveData = TorvilioMutableLiveData<Unit>()
    private val mutableIsPhoneSelectedLiveData = TorvilioMutableLiveData<Boolean>()
    private val mutableSelectedPhoneDataListLiveData = TorvilioMutableLiveData<List<PhoneData>>()
    private val mutableAgentInfoLiveData = TorvilioMutableLiveData<String>()

    /**
     * Maps the selection count to whether any phone is selected, e.g. 0 gives false and 2 gives
     * true. Notifications from another observable, or with a non-Int value, are ignored.
     */
    private val phoneSelectionCountObserver = Observer { observable, any ->
        if (observable is PostContactPhoneSelectionCountObservable && any is Int) {
            mutableIsPhoneSelectedLiveData.value = any > ZERO_SELECTED_PHONES
        }
    }

    /**
     * Phones are loaded synchronously here, so the LiveData already hold them when the fragment
     * first observes.
     */
    init {
        phoneSelectionCountObservable.subscribe(phoneSelectionCountObserver)
        loadPhones()
    }

    override fun onCleared() {
        super.onCleared()
        // Matches the subscribe in init, so the observable no longer holds this cleared view
        // model's observer.
        phoneSelectionCountObservable.unsubscribe(phoneSelectionCountObserver)
    }

    override val validationSuccessEventLiveData: LiveData<Unit> get() = mutableValidationSuccessEventLiveData

    override val isPhoneSelectedLiveData: LiveData<Boolean> get() = mutableIsPhoneSelectedLiveData

    override val selectedPhoneDataListLiveData: LiveData<List<PhoneData>> get() = mutableSelectedPhoneDataListLiveData

    override val agentInfoLiveData: LiveData<String> get() = mutableAgentInfoLiveData

    override fun onSubmitClicked() {
        // Runs on ioContext, so the success event is sent with postValue. A failed validation
        // posts nothing from here.
        launch(ioContext) {
            if (postContactInteractor.validatePhones()) {
                val editAdvertPhones = postContactInteractor.getPublishingPhones()
                editAdvertParamsRepository.updateAdvertPhones(editAdvertPhones)
                mutableValidationSuccessEventLiveData.postValue(Unit)
            }
        }
    }

    private fun loadPhones() {
        val advertPhoneNumbers = editAdvertRepository.getAdvertPhoneNumbers()
        mutableSelectedPhoneDataListLiveData.value = advertPhoneNumbers.map { phoneNumber ->
            convertPhoneNumberToPhoneData(phoneNumber)
        }
        if (isAgent()) {
            // The first advert phone becomes the agent phone. If the advert has no phones, a value
            // stored earlier in the saved state is still shown.
            advertPhoneNumbers.firstOrNull()?.let { savedStateHandle.set(KEY_AGENT_PHONE, it) }
            savedStateHandle.get<String>(KEY_AGENT_PHONE)?.let {
                mutableAgentInfoLiveData.value = simplePhoneNumberFormatter.format(it)
            }
        }
    }

    private fun convertPhoneNumberToPhoneData(phoneNumber: String): PhoneData {
        val noWhitespacePhone =
            phoneNumber.filterNot { it.isWhitespace() }.replace(DIGITS_ONLY_REGEX_FORMAT.toRegex(), NO_SPACE)
        // Every loaded phone is built with this flag set to true.
        return PhoneData(noWhitespacePhone, true)
    }

    private fun isAgent(): Boolean {
        // The flag is stored in the saved state, so later calls and a recreated view model read
        // the stored value instead of the repository. A missing cached advert counts as not an
        // agent.
        if (savedStateHandle.contains(KEY_IS_AGENT)) return savedStateHandle.get<Boolean>(KEY_IS_AGENT) ?: false

        val isAgent = editAdvertRepository.getCachedAdvert()?.isDalbebexAgents ?: false
        savedStateHandle.set(KEY_IS_AGENT, isAgent)
        return isAgent
    }
}
