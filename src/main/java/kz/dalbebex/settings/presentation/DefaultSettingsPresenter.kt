/*
 * Drives the settings screen by deciding whether it shows the signed-in or the signed-out content.
 * Auth checks and user loading run on the IO context. This presenter is passed to the cabinet use
 * case as its callback, and each callback switches back to the main context before it touches the
 * view. A successful login, reported either by the auth observable or directly by the screen,
 * reloads the user and broadcasts the new auth state. Call attachView before the callbacks matter,
 * because until then the view is null and every screen update is dropped.
 */
package kz.dalbebex.settings.presentation

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.cabinet.domain.model.AdvertCounters
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.presenter.CabinetPresenter
import kz.dalbebex.cabinet.domain.usecase.CabinetUseCase
import kz.dalbebex.settings.domain.SettingsContract
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer

class DefaultSettingsPresenter(
    private val cabinetUseCase: CabinetUseCase,
    private val userPreferences: SharedPreferences,
    private val resourceManager: ResourceManager,
    private val cabinetAuthObservable: CabinetAuthObservable,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val userPropertySender: UserPropertySender,
    private val authObservable: Observable<Boolean>,
    private val userRepository: UserRepository
) : SettingsContract.Presenter, CabinetPresenter, CoroutineScope {

    /**
     * Parent job of every coroutine started here, so a plain launch runs on the provider's main
     * context plus this job.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = coroutineContextProvider.main + job

    private var view: SettingsContract.View? = null

    override fun onAdvertCountersLoaded(advertCounters: AdvertCounters) {}

    /**
     * Called from work that started on the IO context, so launch moves the view call onto the main
     * context.
     */
    override fun onUserNotAuthorized() {
        launch {
            view?.showUnauthorizedScreen()
        }
    }

    override fun onUserLoaded(dalbebexUser: DalbebexUser) {
        launch {
            // Preferences are written before the screen switches, so the signed-in content can
            // read them.
            updateUserProperties(dalbebexUser)
            view?.showAuthorizedScreen()
        }
    }

    override fun onUserTypeError() {
        launch {
            view?.onUserTypeError(ResponseException.IncorrectUserTypeException(resourceManager.getString(R.string.auth_incorrect_user_type)))
        }
    }

    /**
     * The result comes back through onUserNotAuthorized, onUserLoaded or onUserTypeError.
     */
    override fun onStart() {
        launch(coroutineContextProvider.io) {
            cabinetUseCase.checkUserAuth(this@DefaultSettingsPresenter)
        }
    }

    override fun onAuthorizationSuccess() {
        userPropertySender.sendUserProperty()
        launch(coroutineContextProvider.io) {
            cabinetUseCase.loadUser(this@DefaultSettingsPresenter, true)
            // The Event(true) is posted only after loadUser returns, and postValue is used because
            // this runs off the main thread.
            cabinetAuthObservable.authLiveData.postValue(Event(true))
        }
    }

    /**
     * A null user writes nothing, and apply stores the values asynchronously; user_project_id gets
     * the same localId value as user_local_id.
     */
    private fun updateUserProperties(user: DalbebexUser?) {
        if (user == null) return
        userPreferences
            .edit()
            .putString("user_id", user.id.toString())
            .putString("user_local_id", user.localId.toString())
            .putString("user_name", user.name)
            .putInt("user_type", user.type)
            .putString("user_balance", user.balance.toString())
            .putString("user_project_id", user.localId.toString())
            .apply()
    }

    /**
     * Once subscribed, a true notification can trigger onAuthorizationSuccess at any time.
     */
    override fun attachView(contractView: SettingsContract.View) {
        authObservable.subscribe(authObserver)
        view = contractView
    }

    /**
     * With view set to null, later callbacks fall through the safe calls and do nothing.
     */
    override fun detachView() {
        authObservable.unsubscribe(authObserver)
        view = null
    }

    override fun checkAuthState() {
        launch(coroutineContextProvider.io) {
            // A non-null current user counts as authorized; the lookup runs on IO and only the
            // view update runs on main.
            val isAuthorized = userRepository.getCurrentUser(true) != null
            withContext(coroutineContextProvider.main) {
                if (isAuthorized) {
                    view?.showAuthorizedScreen()
                } else {
                    view?.showUnauthorizedScreen()
                }
            }
        }
    }

    private val authObserver = object : Observer<Boolean> {
        // A false notification is ignored, so logging out does not switch the screen here.
        override fun notify(isLogged : Boolean) {
            if ( isLogged)
                onAuthorizationSuccess()
        }

    }
}
