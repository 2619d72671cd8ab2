/*
 * Decides whether the current user may open the account verification form and reports the result
 * to the presenter. The user's identification status decides the outcome. A missing status, a
 * processing contract or a confirmed contract each produce a toast. A rejected contract, or a
 * status with no contract status, sends a confirm-click analytics event and then opens the form.
 */
package kz.dalbebex.accountverification.form.domain

import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.R
import kz.dalbebex.accountverification.analytics.AccountVerificationEventHandler
import kz.dalbebex.cabinet.domain.model.ContractStatus
import kz.dalbebex.cabinet.domain.model.DalbebexUser

class OpenAccountVerificationFormUseCase(
    private val accountVerificationEventHandler: AccountVerificationEventHandler,
    private val userRepository: UserRepository
) {
    /**
     * Each execute call sends exactly one of these events to the presenter.
     */
    sealed class Event {
        data class OpenForm(val source: String?) : OpenAccountVerificationFormUseCase.Event()
        data class Toast(val stringRes: Int) : OpenAccountVerificationFormUseCase.Event()
    }

    interface Presenter {
        fun handleOpenAccountVerificationFormEvent(event: OpenAccountVerificationFormUseCase.Event)
    }

    suspend fun execute(
        source: String?,
        presenter: OpenAccountVerificationFormUseCase.Presenter
    ) {
        // The safe cast turns any other user type into null.
        val user = userRepository.getCurrentUser(true) as? DalbebexUser
        val identificationStatus = user?.identificationStatus
        // Also covers a missing or non-DalbebexUser user.
        if (identificationStatus == null) {
            presenter.handleOpenAccountVerificationFormEvent(
                OpenAccountVerificationFormUseCase.Event.Toast(R.string.account_verification_identification_status_is_null))
            return
        }
        when (identificationStatus.contractStatus) {
            ContractStatus.Processing -> {
                presenter.handleOpenAccountVerificationFormEvent(
                    OpenAccountVerificationFormUseCase.Event.Toast(R.string.account_verification_is_processing_message))
                return
            }
            ContractStatus.Confirmed -> {
                presenter.handleOpenAccountVerificationFormEvent(
                    OpenAccountVerificationFormUseCase.Event.Toast(R.string.account_verification_is_confirmed_message))
                return
            }
            // Only these two cases fall through to the analytics event and the form.
            ContractStatus.Rejected, null -> Unit
        }
        // A null source is logged as "deeplink", but the form event still carries the original
        // value; for example, a null source sends "deeplink" here and OpenForm(null) below.
        accountVerificationEventHandler.sendConfirmClickEvent(source ?: "deeplink")
        presenter.handleOpenAccountVerificationFormEvent(OpenAccountVerificationFormUseCase.Event.OpenForm(source))
    }
}
