/*
 * Holds the state of a contacts screen whose list mixes dividers, confirmed phones and add-phone
 * items. initContacts runs from init. It loads phones and the email state on ioContext, then
 * publishes the built list, the email state and the count of selected phones; a confirmed SMS
 * phone repeats the load through onVerifiedPhonesUpdated. Selection toggles are saved through the
 * interactor, patched into the list by position and counted again. Validation errors arrive
 * through the interactor's java.util.Observable and are mapped to view errors. All coroutines run
 * on uiContext under one Job that onCleared cancels.
 */
package kz.albevo.postadvert.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Observable
import java.util.Observer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.presentation.model.SingleLiveEvent
import kz.albevo.authentication.sms.model.LinkToProfile
import kz.albevo.postadvert.domain.PostContactInteractor
import kz.albevo.postadvert.domain.PostContactPhoneSelectionCountObservable
import kz.albevo.postadvert.domain.model.EmailFieldData
import kz.albevo.postadvert.domain.model.PhoneData
import kz.albevo.postadvert.domain.model.PostContactErrors
import kz.albevo.postadvert.domain.model.PostContactFieldObservable
import kz.albevo.postadvert.domain.model.PostNavigationScreens
import kz.albevo.postadvert.domain.model.SmsConfirmationScreen
import kz.albevo.postadvert.presentation.model.ContactsAdapterData
import kz.albevo.postadvert.presentation.model.PostContactViewError
import kz.albevo.postadvert.presentation.model.PostContactsViewModelParams

private const val NEW_ADVERT_ADD_PHONE = "new_advert_add_phone"
private const val NEW_ADVERT_PHONE_SUCCESS = "new_advert_phone_success"
private const val NO_PHONE_SELECTED_COUNT = 0

class PostContactsRedesignedViewModel(
    internal val postContactsViewModelParams: PostContactsViewModelParams,
    private val phoneSelectionCountObservable: PostContactPhoneSelectionCountObservable,
    private val interactor: PostContactInteractor,
    private val analyticsFacade: AnalyticsFacade,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) :
    ViewModel(), Observer, CoroutineScope {
    /**
     * Every launch runs on uiContext, so LiveData values are set directly; cancelling job in
     * onCleared stops any unfinished load.
     */
    override val coroutineContext: CoroutineContext
        get() = uiContext + job

    val errorLiveData = SingleLiveEvent<PostContactViewError>()
    val navigationLiveData = SingleLiveEvent<PostNavigationScreens>()
    val progressLiveData = MutableLiveData<Boolean>()
    val emailLiveData = MutableLiveData<EmailFieldData>()
    private val mutableContactsAdapterDataListLiveData: MutableLiveData<List<ContactsAdapterData>> =
        MutableLiveData()
    val contactsAdapterDataListLiveData: LiveData<List<ContactsAdapterData>>
        get() = mutableContactsAdapterDataListLiveData

    /**
     * Must stay above the init block: initializers run in source order and coroutineContext reads
     * job, so declaring it below init would launch before job is assigned.
     */
    private val job = Job()
    /**
     * Written by constructDataList and read by handleError to tell EmptyPhone from SelectPhone.
     */
    private var isPhonesEmpty = false
    private val isEditingAdvert = postContactsViewModelParams.isEditingAdvert

    init {
        initContacts()
        interactor.validationObservable.addObserver(this)
    }

    override fun onCleared() {
        super.onCleared()
        interactor.validationObservable.deleteObserver(this)
        this.job.cancel()
    }

    /**
     * Only PostContactFieldObservable updates count; handleError ignores a null error.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (observable is PostContactFieldObservable) {
            handleError(observable.error)
        }
    }

    fun onAddPhoneClicked() {
        setNavigation()
    }

    fun onConfirmButtonClicked() {
        setNavigation()
    }

    /**
     * Stores the phone on ioContext, sends the success event when the params ask for it, then
     * starts a refresh. onVerifiedPhonesUpdated launches its own coroutine that is not awaited, so
     * progress turns false here while that refresh may still run and switch progress on and off
     * itself.
     */
    fun onPhoneConfirmedViaSms(phone: String) = launch {
        progressLiveData.value = true

        withContext(ioContext) {
            interactor.storeVerifiedPhone(Phone(phone))
        }
        if (postContactsViewModelParams.isNeedToSendEvent) {
            analyticsFacade.sendEvent(NEW_ADVERT_PHONE_SUCCESS)
        }

        onVerifiedPhonesUpdated()

        progressLiveData.value = false
    }

    /**
     * position indexes the adapter data list, dividers included, not the phone list. The order
     * matters: save, patch the list, then count from the patched list so the published count
     * includes this change.
     */
    fun onPhoneSelectionChanged(position: Int, phone: String, isSelected: Boolean) {
        interactor.savePhoneSelection(phone, isSelected)
        updateSelectedStateByPosition(position, isSelected)
        notifySelectionCountChanged()
    }

    /**
     * Builds a new list with a new ConfirmedPhone at position, so observers get a new value. An
     * index that is out of range or not a ConfirmedPhone republishes the list unchanged, and a
     * list that was never set becomes an empty list.
     */
    private fun updateSelectedStateByPosition(position: Int, isSelected: Boolean) {
        val list = mutableContactsAdapterDataListLiveData.value?.mapIndexed { index, data ->
            if (index == position && data is ContactsAdapterData.ConfirmedPhone) {
                ContactsAdapterData.ConfirmedPhone(data.phone, isSelected)
            } else {
                data
            }
        } ?: emptyList()
        mutableContactsAdapterDataListLiveData.value = list
    }

    /**
     * Counts selected ConfirmedPhone items: [Divider, ConfirmedPhone(a, true), Divider,
     * ConfirmedPhone(b, false), Divider, AddPhoneButton] gives 1, and a list with no value gives
     * 0.
     */
    private fun notifySelectionCountChanged() {
        val count = mutableContactsAdapterDataListLiveData.value?.count {
            it is ContactsAdapterData.ConfirmedPhone && it.isSelected
        } ?: NO_PHONE_SELECTED_COUNT
        phoneSelectionCountObservable.setData(count)
    }

    private fun setNavigation() = launch {
        progressLiveData.value = true
        val isUserAuthorized = withContext(ioContext) {
            interactor.isAuthorized()
        }
        // When the params require auth or the user is authorized, editing gives EditAdvert and
        // otherwise PostAdvert; isAuthRequired false with no authorized user gives CodeAuth.
        val authType = when {
            postContactsViewModelParams.isAuthRequired || isUserAuthorized -> when {
                isEditingAdvert -> LinkPhoneType.EditAdvert
                else -> LinkPhoneType.PostAdvert
            }
            else -> LinkPhoneType.CodeAuth
        }

        navigationLiveData.value = SmsConfirmationScreen(
            LinkToProfile(
                authType
            )
        )
        // The add-phone event is sent only for PostAdvert and CodeAuth, and only when
        // isNeedToSendEvent is set.
        if (authType == LinkPhoneType.PostAdvert || authType == LinkPhoneType.CodeAuth) {
            if (postContactsViewModelParams.isNeedToSendEvent) {
                analyticsFacade.sendEvent(NEW_ADVERT_ADD_PHONE)
            }
        }

        progressLiveData.value = false
    }

    /**
     * Reloads through the default getPhones() path, which skips the filter, then publishes the
     * list, the email state and the count in that order.
     */
    private fun onVerifiedPhonesUpdated() = launch {
        progressLiveData.value = true
        val phones = withContext(ioContext) {
            getPhones()

        }
        mutableContactsAdapterDataListLiveData.value = constructDataList(phones)
        emailLiveData.value = withContext(ioContext) {
            interactor.getEmailFieldState()
        }

        progressLiveData.value = false

        notifySelectionCountChanged()
    }

    /**
     * The launch makes the LiveData write happen on uiContext, whatever thread called update().
     */
    private fun handleError(error: PostContactErrors?) = launch {
        if (error == null) return@launch
        val state = when (error) {
            PostContactErrors.EmptyEmail -> PostContactViewError.EmptyEmail
            PostContactErrors.InvalidEmail -> PostContactViewError.InvalidEmail
            // EmptyPhones becomes EmptyPhone when the last built list had no phones, and
            // SelectPhone otherwise.
            PostContactErrors.EmptyPhones -> if (isPhonesEmpty) {
                PostContactViewError.EmptyPhone
            } else {
                PostContactViewError.SelectPhone
            }
        }
        errorLiveData.value = state
    }

    private fun initContacts() = launch {
        progressLiveData.value = true

        // On ioContext: drop numbers that are not the user's, clear saved selections when editing,
        // then load, with isPostContactClearState choosing the filter-based loader in getPhones.
        val phones = withContext(ioContext) {
            interactor.cleanNonUserPhoneNumbers()
            if (postContactsViewModelParams.isEditingAdvert) {
                interactor.clearVerifiedPhoneSelections()
            }
            getPhones(postContactsViewModelParams.isPostContactClearState)
        }
        mutableContactsAdapterDataListLiveData.value = constructDataList(phones)
        emailLiveData.value = withContext(ioContext) {
            interactor.getEmailFieldState()
        }

        progressLiveData.value = false

        notifySelectionCountChanged()
    }

    private suspend fun getPhones(
        isContactsInit: Boolean = false
    ): List<PhoneData> {
        // false loads the stored phones without selection; true applies phonesFilterData and
        // shouldUseLocalPhoneStorage.
        val phones = if (!isContactsInit) {
            interactor.getVerifiedPhonesWithoutSelection()
        } else {
            interactor.getVerifiedPhonesWithSelection(
                postContactsViewModelParams.phonesFilterData,
                postContactsViewModelParams.shouldUseLocalPhoneStorage
            )
        }

        // Selections stay as loaded when editing, or when the params don't enable user phones by
        // default.
        if (isEditingAdvert) return phones
        if (!postContactsViewModelParams.shouldEnableUserPhonesByDefault) return phones

        val userPhones = interactor.getUserPhones()
        // Each loaded phone whose number matches a user phone is selected both in storage and in
        // the returned PhoneData.
        phones.forEach { phoneData ->
            val shouldSelect = userPhones.any { phoneData.phone == it.number }

            if (shouldSelect) {
                interactor.savePhoneSelection(phoneData.phone, true)
                phoneData.isSelected = true
            }
        }

        return phones
    }

    /**
     * Also records isPhonesEmpty for handleError. Empty input gives [AddPhoneField]; phones a and
     * b give [Divider, ConfirmedPhone(a), Divider, ConfirmedPhone(b), Divider, AddPhoneButton], so
     * phone i sits at position 2 * i + 1.
     */
    private fun constructDataList(list: List<PhoneData>): List<ContactsAdapterData> {
        isPhonesEmpty = list.isEmpty()
        return if (isPhonesEmpty) {
            listOf(ContactsAdapterData.AddPhoneField)
        } else {
            val result = arrayListOf<ContactsAdapterData>()
            list.forEachIndexed { index, data ->
                result.add(ContactsAdapterData.Divider)
                result.add(ContactsAdapterData.ConfirmedPhone(data.phone, data.isSelected))
                if (index == list.lastIndex) {
                    result.add(ContactsAdapterData.Divider)
                    result.add(ContactsAdapterData.AddPhoneButton)
                }
            }
            result
        }
    }
}
