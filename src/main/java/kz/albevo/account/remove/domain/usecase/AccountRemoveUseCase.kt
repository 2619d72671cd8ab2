/*
 * Runs the account removal through the repository and reports the result to the presenter given to
 * execute.
 */
package kz.albevo.account.remove.domain.usecase

import kz.albevo.account.remove.domain.presenter.AccountRemovePresenter
import kz.albevo.account.remove.domain.repository.AccountRemoveRepository
import kz.albevo.sdk.util.model.Response

class AccountRemoveUseCase(private val accountRemoveRepository: AccountRemoveRepository) {

    fun execute(accountRemovePresenter: AccountRemovePresenter) {
        // The repository call runs on the calling thread, so execute must be called off the main
        // thread if the removal does network work.
        val accountRemoveResult = accountRemoveRepository.accountRemove()

        if (accountRemoveResult is Response.Success) {
            accountRemovePresenter.onSuccess()
        } else if (accountRemoveResult is Response.Error) {
            // The cast matches the repository's declared error type. A null localizedMessage falls
            // back to the fixed text, so onError always gets a non-null string.
            val exceptionMessage: String = (accountRemoveResult.error as Exception).localizedMessage
                ?: "Unknown exception"

            accountRemovePresenter.onError(exceptionMessage)
        }
    }
}
