/*
 * Drives the cabinet screen's user flow: it checks stored credentials, loads the current user,
 * blanks generated emails, validates the user type and reports each result to the CabinetPresenter
 * passed into the call. checkUserAuth leads to initProfile, which loads the cached user, while
 * loadCounters first re-reads the user without cache before requesting counters. A null user, a
 * user of another type or a user whose type fails isUserTypeCorrected makes the interactor call
 * onUserTypeError and then logout. The interactor keeps no state of its own, and error-message
 * subscriptions are passed straight to the profile repository.
 */
package kz.dalbebex.cabinet.domain.interactor

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthRepository
import kz.albevo.authentication.domain.PhoneRepository
import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.cabinet.LogoutController
import kz.dalbebex.cabinet.domain.model.AdvertCounters
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.model.isUserTypeCorrected
import kz.dalbebex.cabinet.domain.presenter.CabinetPresenter
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.cabinet.domain.usecase.CabinetUseCase
import kz.dalbebex.utils.observer.Observer

private const val EMPTY_EMAIL = ""
/**
 * Matched by isGeneratedEmail with endsWith and no ignoreCase, so a suffix in different letter
 * case is not treated as generated.
 */
private const val GENERATED_EMAIL_DOMAIN = "@auto.torvilio.kz"

/**
 * Класс интерактора отвечает за:
 * - проверить авторизацию пользователя, и выполнить следующие дествия.
 * - инициализацию профиля если пользователь авторизован.
 * - инициализацию авторизации если пользователь не авторизован.
 */
class CabinetInteractor(
    private val authRepository: AuthRepository,
    private val credentialStorage: CredentialStorage,
    private val profileRepository: ProfileRepository,
    private val userRepository: UserRepository,
    private val phoneRepository: PhoneRepository,
    private val userPropertySender: UserPropertySender,
    private val logoutController: LogoutController
) : CabinetUseCase {

    /**
     * Authorization is judged only by whether credential storage returns a non-null value; nothing
     * is requested from the server here.
     */
    override suspend fun checkUserAuth(cabinetPresenter: CabinetPresenter) {
        if (isLoggedIn()) {
            initProfile(cabinetPresenter)
        } else {
            cabinetPresenter.onUserNotAuthorized()
        }
    }

    override suspend fun initProfile(cabinetPresenter: CabinetPresenter) {
        // The first display uses the cached user, whereas loadCounters asks for a fresh one.
        loadUser(cabinetPresenter, isCached = true)
    }

    override suspend fun loadUser(cabinetPresenter: CabinetPresenter, isCached: Boolean) {
        val user = getCurrentUser(isCached)
        checkUserType(cabinetPresenter, user)
    }

    override suspend fun updateUserProperty() {
        userPropertySender.sendUserProperty()
    }

    override fun subscribeForErrorMessage(subscriber: Observer<ResponseException>)  =
        profileRepository.subscribeForErrorMessage(subscriber)

    override fun unsubscribeForErrorMessage(subscriber: Observer<ResponseException>) =
        profileRepository.unsubscribeForErrorMessage(subscriber)

    override suspend fun loadCounters(cabinetPresenter: CabinetPresenter) {
        // Passing false re-reads the user without cache, so a type change since the cached load is
        // caught before counters are requested.
        val currentUser = getCurrentUser(false)

        if (currentUser != null && currentUser.isUserTypeCorrected()) {
            val counters = getCounters()
            cabinetPresenter.onAdvertCountersLoaded(counters)
        } else {
            cabinetPresenter.onUserTypeError()
            // The presenter receives onUserTypeError first and then onUserNotAuthorized from
            // logout.
            logout(cabinetPresenter)
        }
    }

    override suspend fun logout(cabinetPresenter: CabinetPresenter) {
        logoutController.logout()
        authRepository.clearCredential()
        phoneRepository.clearTempPhones()
        // The presenter is notified only after all three cleanup calls return, so if any of them
        // throws, onUserNotAuthorized is not reached.
        cabinetPresenter.onUserNotAuthorized()
    }

    private fun isLoggedIn() = credentialStorage.read() != null

    private suspend fun getCurrentUser(isCached: Boolean): DalbebexUser? {
        // A user of any other type becomes null through the safe cast and is then handled like a
        // missing user.
        val user = userRepository.getCurrentUser(isCached) as? DalbebexUser
        return eliminateGeneratedEmail(user)
    }

    private suspend fun getCounters(): AdvertCounters = profileRepository.getAdvertCounters()

    private fun eliminateGeneratedEmail(user: DalbebexUser?): DalbebexUser? {
        user ?: return null
        val currentEmail = user.email
        val isEmailGenerated = isGeneratedEmail(currentEmail)
        // A generated address such as one ending in @auto.torvilio.kz is replaced by an empty email,
        // so only real addresses reach the presenter; other fields are kept by copy.
        return if (isEmailGenerated) user.copy(email = EMPTY_EMAIL) else user
    }

    private fun isGeneratedEmail(email: String) = email.endsWith(GENERATED_EMAIL_DOMAIN)

    private suspend fun checkUserType(cabinetPresenter: CabinetPresenter, user: DalbebexUser?) {
        if (user != null && user.isUserTypeCorrected()) {
            cabinetPresenter.onUserLoaded(user)
        } else {
            cabinetPresenter.onUserTypeError()
            logout(cabinetPresenter)
        }
    }
}
