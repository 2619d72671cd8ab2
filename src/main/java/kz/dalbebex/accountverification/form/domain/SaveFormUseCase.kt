/*
 * Submits an account verification form, or starts phone verification instead, and reports the
 * outcome to a presenter and to analytics. execute checks connectivity first. If the phone is
 * already verified, it saves through the repository and passes the success or error response to a
 * private handler. Otherwise it builds a phone-linking model and asks the presenter to verify the
 * phone. Results reach the caller only through Presenter callbacks, since execute returns nothing.
 */
package kz.dalbebex.accountverification.form.domain

import kz.albevo.authentication.sms.model.LinkPhoneToProfile
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.accountverification.analytics.AccountVerificationEventHandler
import kz.dalbebex.accountverification.data.AccountVerificationRepository
import kz.dalbebex.accountverification.form.Account
import kz.dalbebex.accountverification.form.model.SaveFormError
import kz.dalbebex.accountverification.form.model.SaveFormResult
import kz.dalbebex.network.exception.RetrofitError
import kz.dalbebex.network.exception.toStringRes
import kz.dalbebex.utils.Util

class SaveFormUseCase(
    private val accountVerificationEventHandler: AccountVerificationEventHandler,
    private val accountVerificationRepository: AccountVerificationRepository,
    private val resourceManager: ResourceManager,
) {

    /**
     * Callbacks the caller implements; a single execute call invokes at most one of them.
     */
    interface Presenter {

        fun handleSaveFormResult()

        fun handleSaveFormError(error: SaveFormError)

        fun verifyPhoneNumber(model: LinkPhoneToProfile)
    }

    suspend fun execute(account: Account, presenter: Presenter) {
        // The offline check comes first, so with no connection neither a save request nor phone
        // verification starts and the user gets a network error.
        if (!Util.isOnline()) {
            handleNetworkError(presenter)
            return
        }

        // Only an account with a verified phone is saved. Otherwise the form is not sent, and
        // phone verification is requested with a phone-code analytics event.
        if (account.isPhoneVerified) {
            when (val response: Response<SaveFormResult, RetrofitError> =
                accountVerificationRepository.saveForm(account)) {
                is Response.Success -> handleResult(response.result, presenter)
                is Response.Error -> handleError(response.error, presenter)
            }
            return
        }

        val phone: String = account.phone
        val linkPhoneToProfile: LinkPhoneToProfile = linkPhoneToProfileModel(phone)
        presenter.verifyPhoneNumber(linkPhoneToProfile)

        accountVerificationEventHandler.sendPhoneCodeEvent()
    }

    private suspend fun handleResult(result: SaveFormResult, presenter: Presenter) {
        // When success is false, the entries in errors are joined into the description: for
        // example, ["A", "B"] becomes "A, B" with the default separator.
        if (result.success) {
            presenter.handleSaveFormResult()
            accountVerificationEventHandler.sendConfirmSuccessEvent(result.contractId)
        } else {
            val errorTitle: String =
                resourceManager.getString(R.string.account_verification_result_error_request_not_saved_title)
            // If the title resource resolves to an empty string, neither the presenter nor
            // analytics is notified.
            if (errorTitle.isEmpty()) {
                return
            }
            val errorMessage: String = result.errors.joinToString()
            presenter.handleSaveFormError(SaveFormError(errorTitle, errorMessage))
            accountVerificationEventHandler.sendConfirmErrorEvent(errorMessage)
        }
    }

    /**
     * Uses fixed network error strings, because no repository call was made.
     */
    private suspend fun handleNetworkError(presenter: Presenter) {
        val errorTitle: String = resourceManager.getString(R.string.network_error_title)
        val errorMessage: String = resourceManager.getString(R.string.network_error_try_again)
        presenter.handleSaveFormError(SaveFormError(errorTitle, errorMessage))
        accountVerificationEventHandler.sendConfirmErrorEvent(errorMessage)
    }

    private suspend fun handleError(retrofitError: RetrofitError, presenter: Presenter) {
        val errorTitle: String =
            resourceManager.getString(R.string.account_verification_result_error_title)
        // The message is chosen by mapping the kind of RetrofitError to a string resource through
        // toStringRes.
        val errorMessage: String =
            resourceManager.getString(retrofitError.toStringRes())
        presenter.handleSaveFormError(SaveFormError(errorTitle, errorMessage))
        accountVerificationEventHandler.sendConfirmErrorEvent(errorMessage)
    }

    /**
     * Passes the phone along with two tracking-event maps from the event handler, one for
     * resending the code and one for phone errors.
     */
    private suspend fun linkPhoneToProfileModel(phone: String): LinkPhoneToProfile {
        val openFromScreenResendCodeTrackEventMap: Map<String, String> =
            accountVerificationEventHandler.getResendCodeEvent()
        val openFromScreenPhoneErrorTrackEventMap: Map<String, String> =
            accountVerificationEventHandler.getPhoneErrorEvent()
        return LinkPhoneToProfile(
            phone = phone,
            openFromScreenResendCodeTrackEventMap = openFromScreenResendCodeTrackEventMap,
            openFromScreenPhoneErrorTrackEventMap = openFromScreenPhoneErrorTrackEventMap,
        )
    }
}
