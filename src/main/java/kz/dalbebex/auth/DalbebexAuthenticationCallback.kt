/*
 * Reacts to sign-in and sign-out from the authentication module. On login it notifies messaging,
 * runs the saved-search merge use case, and publishes a LiveData event. On both login and logout
 * it posts the new auth state to an observable.
 */
package kz.dalbebex.auth

import androidx.lifecycle.MutableLiveData
import kz.albevo.authentication.domain.AuthenticationCallback
import kz.albevo.authentication.domain.model.User
import kz.albevo.message.domain.MessageAuthorizationListener
import kz.dalbebex.search.savedsearches.domain.MergeSavedSearchMessagesUseCase
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.DalbebexLogger
import kz.dalbebex.utils.observer.Observable

internal class DalbebexAuthenticationCallback(
    private val identificationStatusUpdatedLiveData: MutableLiveData<Event<Unit>>,
    private val messageAuthorizationListener: MessageAuthorizationListener,
    private val mergeSavedSearchMessagesUseCase: MergeSavedSearchMessagesUseCase,
    private val authStatusChangeObservable: Observable<Boolean>
) : AuthenticationCallback {

    override fun onLoggedIn(user: User?) {
        // A null user still goes through the whole login path. Only setting the crash-reporting
        // identifiers is skipped.
        user?.let { DalbebexLogger.setCrashlyticsUserIdentifiers(it) }
        messageAuthorizationListener.onSignIn()
        mergeSavedSearchMessagesUseCase.execute()
        // Uses postValue instead of assigning value, so this call works even when the callback
        // runs off the main thread.
        identificationStatusUpdatedLiveData.postValue(Event(Unit))
        authStatusChangeObservable.post(true)
    }

    override fun onLoggedOut() {
        messageAuthorizationListener.onSignOut()
        authStatusChangeObservable.post(false)
    }
}
