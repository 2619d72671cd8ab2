/*
 * Drives the cabinet screen shown to a logged-out user, turning button clicks and auth results
 * into one-shot LiveData events for the view. A login click first records the purpose Login and
 * asks the view to show authentication. After onAuthSuccess, CabinetUseCase.checkUserAuth receives
 * this object as its CabinetPresenter. onUserLoaded then stores the user's fields in
 * SharedPreferences and emits the recorded purpose as the navigation destination, while
 * onUserTypeError emits an error event instead.
 */
package kz.dalbebex.cabinet.presentation

import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import kotlinx.coroutines.launch

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.analytics.SelectAdvertCategoryEventLogger
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.cabinet.domain.model.AdvertCounters
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.presenter.CabinetPresenter
import kz.dalbebex.cabinet.domain.usecase.CabinetUseCase
import kz.dalbebex.cabinet.presentation.model.CabinetAuthPurpose
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event

class CabinetUnauthorizedViewModel(
    private val selectAdvertCategoryEventLogger: SelectAdvertCategoryEventLogger,
    private val cabinetUseCase: CabinetUseCase,
    private val userPreferences: SharedPreferences,
    private val resourceManager: ResourceManager,
    private val userPropertySender: UserPropertySender,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main), CabinetPresenter {

    private val _showAuthLiveData = TorvilioMutableLiveData<Event<String>>()
    val showAuthLiveData: LiveData<Event<String>> get() = _showAuthLiveData

    private val _showSettingsLiveData = TorvilioMutableLiveData<Event<Boolean>>()
    val showSettingsLiveData: LiveData<Event<Boolean>> get() = _showSettingsLiveData

    private val cabinetNavigationDestinationLiveData = TorvilioMutableLiveData<Event<CabinetAuthPurpose>>()
    val navigationDestinationLiveData: LiveData<Event<CabinetAuthPurpose>> get() = cabinetNavigationDestinationLiveData

    private val _errorMessageLiveData = TorvilioMutableLiveData<Event<ResponseException>>()
    val errorMessageLiveData: LiveData<Event<ResponseException>> get() = _errorMessageLiveData

    /**
     * Stays Default until onLoginClicked sets it to Login; nothing here resets it, so later auth
     * results in this instance also emit Login.
     */
    private var authPurpose: CabinetAuthPurpose = CabinetAuthPurpose.Default

    override fun onUserLoaded(dalbebexUser: DalbebexUser) {
        // Launched in the view model's own scope rather than the io context that onAuthSuccess
        // uses. Preferences are written before the navigation event so that a screen opened by the
        // event can read them.
        launch {
            updateUserProperties(dalbebexUser)
            handleAuthResult()
        }
    }

    override fun onUserNotAuthorized() = Unit

    override fun onUserTypeError() {
        launch {
            _errorMessageLiveData.value = Event(
                ResponseException.IncorrectUserTypeException(resourceManager.getString(R.string.auth_incorrect_user_type))
            )
        }
    }

    override fun onAdvertCountersLoaded(advertCounters: AdvertCounters) = Unit

    fun onLoginClicked() {
        authPurpose = CabinetAuthPurpose.Login
        _showAuthLiveData.value = Event("cabinet_view_adverts_on_site")
    }

    fun onNewAdvertClicked() {
        selectAdvertCategoryEventLogger.sendNewAdvertButtonClickEvent("new_advert_button_cabinet_screen")
        // Emits AdvertCreate directly, without changing authPurpose or requesting login.
        cabinetNavigationDestinationLiveData.value = Event(CabinetAuthPurpose.AdvertCreate)
    }

    fun onSettingsClicked() {
        _showSettingsLiveData.value = Event(true)
    }

    fun onAuthSuccess() {
        // Passes this view model as the CabinetPresenter argument; the user property is sent only
        // after the check returns, in the same io coroutine.
        launch(coroutineContextProvider.io) {
            cabinetUseCase.checkUserAuth(this@CabinetUnauthorizedViewModel)
            userPropertySender.sendUserProperty()
        }
    }

    private fun updateUserProperties(user: DalbebexUser?) {
        // A null user writes nothing. user_project_id gets localId, the same value that is stored
        // under user_local_id.
        user ?: return
        userPreferences.edit()
            .putString("user_id", user.id.toString())
            .putString("user_local_id", user.localId.toString())
            .putString("user_name", user.name)
            .putInt("user_type", user.type)
            .putString("user_balance", user.balance.toString())
            .putString("user_project_id", user.localId.toString())
            .apply()
    }

    private fun handleAuthResult() {
        cabinetNavigationDestinationLiveData.value = Event(authPurpose)
    }

}
