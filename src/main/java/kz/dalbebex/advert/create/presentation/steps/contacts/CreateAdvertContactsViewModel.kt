/*
 * Keeps contacts-step state outside the contacts view model: the current user, the edit-mode flag,
 * the saved form parameters and whether any phone is selected. It loads the user on the io context
 * at creation and again after SMS confirmation, then publishes it on main. It watches the phone
 * selection count as a java.util Observer from init until onCleared. Form parameters, emails and
 * add-phone events go on to the interactors.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.postadvert.domain.PostContactInteractor
import kz.albevo.postadvert.domain.PostContactPhoneSelectionCountObservable
import kz.dalbebex.advert.create.domain.CreateAdvertInteractor
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event

class CreateAdvertContactsViewModel(
    private val interactor: CreateAdvertInteractor,
    private val postContactInteractor: PostContactInteractor,
    private val phoneSelectionCountObservable: PostContactPhoneSelectionCountObservable,
    private val cabinetAuthObservable: CabinetAuthObservable,
    private val userPropertySender: UserPropertySender,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main), Observer {
    private val isPhoneSelectedLiveData = MutableLiveData<Boolean>()
    private val _userTypeLiveData = MutableLiveData<DalbebexUser?>()
    val userTypeLiveData: LiveData<DalbebexUser?> get() = _userTypeLiveData
    /**
     * The fragment reads the saved user_type and user_name from this map after a restore.
     */
    val parametersLiveData: LiveData<Map<String, CreateAdvertParameter<*>>> get() = interactor.userDataLiveData

    init {
        // Paired with the unsubscribe in onCleared.
        phoneSelectionCountObservable.subscribe(this)
        updateUser()
    }

    override fun onCleared() {
        super.onCleared()
        phoneSelectionCountObservable.unsubscribe(this)
    }

    override fun update(o: Observable?, value: Any?) {
        // The value is read as a selection count: 2 gives true and 0 gives false, and a value that
        // is not an Int is ignored.
        if (value is Int) isPhoneSelectedLiveData.value = value != 0
    }

    private fun updateUser() {
        // Read on the io context and published on main. A null user is published too, and the
        // fragment then hides the user-type blocks.
        launch(coroutineContextProvider.io) {
            val user = interactor.getCurrentUser()
            withContext(coroutineContextProvider.main) { _userTypeLiveData.value = user }
        }
    }

    // Falls back to false when nothing has been selected yet
    fun getIsPhoneSelectedLiveData(): MutableLiveData<Boolean> = isPhoneSelectedLiveData.also { data ->
        if (data.value == null) data.value = false
    }

    fun getIsEditModeLiveData(): LiveData<Boolean> = interactor.isEditModeLiveData

    fun onSmsConfirmedSuccess() {
        // Sends the success events, reloads the user so the fragment redraws for the confirmed
        // account, then posts an auth event to the cabinet.
        interactor.sendAdvertPhoneAddSuccess()
        userPropertySender.sendUserProperty()
        updateUser()
        cabinetAuthObservable.authLiveData.value = Event(true)
    }

    fun onEmailChanged(email: String) {
        // Each call starts its own save on the io context.
        launch(coroutineContextProvider.io) { postContactInteractor.saveEmail(email) }
    }

    fun updateUserParameter(parameter: CreateAdvertParameter<*>) {
        interactor.updateUserParameter(parameter)
    }

    fun onAddPhoneClicked() {
        interactor.sendAdvertPhoneAddEvent()
    }
}
