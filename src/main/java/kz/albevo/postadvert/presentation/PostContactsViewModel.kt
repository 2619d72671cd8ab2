/*
 * Holds the phone list state behind PostContactsFragment. initContacts runs from init: it removes
 * non-user numbers and loads phones on ioContext, then publishes the list and an AddingPhones or
 * ShowingPhones footer state. Add-phone clicks check authorization and publish an SMS confirmation
 * navigation event, and a confirmed phone is stored before the list is reloaded. Validation errors
 * reach the fragment as errorLiveData events through the interactor's java.util.Observable. All
 * coroutines use uiContext under one Job that onCleared cancels.
 */
package kz.albevo.postadvert.presentation

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Observable
import java.util.Observer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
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
import kz.albevo.postadvert.domain.model.PhoneData
import kz.albevo.postadvert.domain.model.PostContactErrors
import kz.albevo.postadvert.domain.model.PostContactFieldObservable
import kz.albevo.postadvert.domain.model.PostNavigationScreens
import kz.albevo.postadvert.domain.model.SmsConfirmationScreen
import kz.albevo.postadvert.presentation.model.PhonesViewState
import kz.albevo.postadvert.presentation.model.PostContactsViewModelParams

private const val NEW_ADVERT_ADD_PHONE = "new_advert_add_phone"
private const val NEW_ADVERT_PHONE_SUCCESS = "new_advert_phone_success"

class PostContactsViewModel(
    private val postContactsViewModelParams: PostContactsViewModelParams,
    @VisibleForTesting internal val interactor: PostContactInteractor,
    private val analyticsFacade: AnalyticsFacade,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : ViewModel(), Observer, LifecycleObserver, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = uiContext + job

    val errorLiveData = SingleLiveEvent<PostContactErrors>()

    val phonesLiveData = MutableLiveData<List<PhoneData>>()

    val navigationLiveData = SingleLiveEvent<PostNavigationScreens>()

    val progressLiveData = MutableLiveData<Boolean>()

    private val phonesViewStateLiveData = MutableLiveData<PhonesViewState>()
    val phonesListFooterLiveData: LiveData<PhonesViewState>
        get() = phonesViewStateLiveData

    /**
     * Declared above init, which launches using coroutineContext and so needs job assigned first.
     */
    private val job: CompletableJob = Job()

    private val isEditingAdvert: Boolean = postContactsViewModelParams.isEditingAdvert

    init {
        initContacts()
        interactor.validationObservable.addObserver(this)
    }

    override fun onCleared() {
        super.onCleared()
        interactor.validationObservable.deleteObserver(this)
        job.cancel()
    }

    override fun update(observable: Observable?, arg: Any?) {
        if (observable is PostContactFieldObservable) {
            // A cleared (null) error has nothing to show on this screen.
            observable.error?.let(::handleError)
        }
    }

    fun onAddPhoneClicked() {
        setNavigation()
    }

    /**
     * The refresh is a separate coroutine and is not awaited, so progress turns false here while
     * onVerifiedPhonesUpdated switches it on and off itself.
     */
    fun onPhoneConfirmedViaSms(phone: String) = launch {
        progressLiveData.value = true
        withContext(ioContext) {
            interactor.storeVerifiedPhone(Phone(phone))
        }

        sendAnalyticsPhoneSuccessEvent()

        onVerifiedPhonesUpdated()
        progressLiveData.value = false
    }

    /**
     * Changes the matching PhoneData in place without setting the LiveData again, so observers are
     * not called. The adapter holds the same PhoneData objects and shows the change when rows
     * rebind. An unknown phone is only saved.
     */
    fun onPhoneSelectionChanged(phone: String, isSelected: Boolean) {
        interactor.savePhoneSelection(phone, isSelected)
        phonesLiveData.value?.find { it.phone == phone }?.isSelected = isSelected
    }

    private fun setNavigation() = launch {
        progressLiveData.value = true

        val isUserLoggedIn = withContext(ioContext) {
            interactor.isAuthorized()
        }
        val screenType = getScreenType(isUserLoggedIn)

        navigationLiveData.value = SmsConfirmationScreen(LinkToProfile(screenType))

        sendAnalyticsAddPhoneEvent(screenType)

        progressLiveData.value = false
    }

    /**
     * When auth is required or the user is logged in, editing gives EditAdvert and otherwise
     * PostAdvert; isAuthRequired false while logged out gives CodeAuth.
     */
    private fun getScreenType(isAuthorized: Boolean) = when {
        postContactsViewModelParams.isAuthRequired || isAuthorized -> when {
            isEditingAdvert -> LinkPhoneType.EditAdvert
            else -> LinkPhoneType.PostAdvert
        }
        else -> LinkPhoneType.CodeAuth
    }

    private fun onVerifiedPhonesUpdated() = launch {
        progressLiveData.value = true
        val phonesList = withContext(ioContext) {
            getPhones()
        }
        phonesLiveData.value = phonesList
        phonesViewStateLiveData.value = getPhonesViewState(phonesList.isEmpty())
        progressLiveData.value = false
    }

    /**
     * Sets the event on uiContext, whatever thread update() was called on.
     */
    private fun handleError(error: PostContactErrors) = launch {
        errorLiveData.value = error
    }

    private fun initContacts() = launch {
        progressLiveData.value = true
        val phonesList = withContext(ioContext) {
            interactor.cleanNonUserPhoneNumbers()
            getPhones()
        }
        phonesLiveData.value = phonesList
        phonesViewStateLiveData.value = getPhonesViewState(phonesList.isEmpty())
        progressLiveData.value = false
    }

    /**
     * An empty list shows the adding container; any other list shows the list container.
     */
    private fun getPhonesViewState(isEmptyPhonesList: Boolean): PhonesViewState {
        return if(isEmptyPhonesList) PhonesViewState.AddingPhones else PhonesViewState.ShowingPhones
    }

    /**
     * Always uses the filter-based loader. Phones are then force-selected only when not editing
     * and shouldEnableUserPhonesByDefault is on: if the user phones hold a and the list has a and
     * b, only a is saved and marked selected.
     */
    @VisibleForTesting
    internal suspend fun getPhones(): List<PhoneData> {
        val userPhonesList = interactor.getVerifiedPhonesWithSelection(
            postContactsViewModelParams.phonesFilterData,
            postContactsViewModelParams.shouldUseLocalPhoneStorage
        )

        if (isEditingAdvert) {
            return userPhonesList
        } else if (!postContactsViewModelParams.shouldEnableUserPhonesByDefault) {
            return userPhonesList
        }

        val privateUserPhones = interactor.getUserPhones()
        userPhonesList.forEach { phone ->
            if (privateUserPhones.any { it.number == phone.phone }) {
                interactor.savePhoneSelection(phone.phone, true)
                phone.isSelected = true
            }
        }

        return userPhonesList
    }

    private fun sendAnalyticsPhoneSuccessEvent() {
        analyticsFacade.sendEvent("new_advert_phone_success")
    }

    /**
     * Only PostAdvert and CodeAuth count as adding a phone; EditAdvert sends nothing.
     */
    private fun sendAnalyticsAddPhoneEvent(screenType: LinkPhoneType) {
        when (screenType) {
            LinkPhoneType.PostAdvert, LinkPhoneType.CodeAuth -> {
                analyticsFacade.sendEvent("new_advert_add_phone")
            }
            else -> Unit
        }
    }
}
