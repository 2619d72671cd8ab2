/*
 * Looks up cached auth info for a login and reports the outcome to a presenter instead of
 * returning it.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.presenter.GetCachedAuthInfoPresenter
import kz.albevo.sdk.util.model.getOrNull

internal class GetCachedAuthInfoUseCase(private val authRepository: AuthRepository) {

    fun execute(login: String, presenter: GetCachedAuthInfoPresenter) {
        val authInfoResponse = authRepository.requestCachedAuthInfo(login).getOrNull()
        // Only a CodeAuthInfo counts as success. A missing entry, a failed lookup or any other
        // value goes to the error handler with an IllegalArgumentException naming the login.
        when (authInfoResponse) {
            is CodeAuthInfo -> presenter.handleCachedAuthInfoRequestSuccess(
                authInfoResponse,
                login
            )
            else -> presenter.handleCachedAuthInfoRequestError(
                IllegalArgumentException("No authInfo with key $login was found")
            )
        }
    }
}
