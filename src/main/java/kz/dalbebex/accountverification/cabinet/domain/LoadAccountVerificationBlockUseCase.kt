/*
 * Reads the current user, takes its identification status and hands both cabinet blocks to the
 * presenter, user status first and contract status second. Every path, including a failed user
 * load or a missing status, calls both presenter methods once, so the screen can hide whatever has
 * nothing to show. Before the contract model is built, the status is stored as the shown one, so a
 * later close of the block can remember which status it hid.
 */
package kz.dalbebex.accountverification.cabinet.domain

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.accountverification.cabinet.data.ContractStatusRepository
import kz.dalbebex.cabinet.domain.model.ContractStatus
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.model.UserStatus

/**
 * Works out the two account verification blocks of the cabinet from the user's identification
 * status: the prompt to verify (user status) and the state of a sent request (contract status).
 */
class LoadAccountVerificationBlockUseCase(
    private val userRepository: UserRepository,
    private val contractStatusRepository: ContractStatusRepository
) {

    interface Presenter {
        /** Success with a text resource shows the prompt; success with null or an error hides it. */
        fun onUserStatusReceived(userStatus: Response<Int?, Exception?>)

        /** A failure hides the contract status block. */
        fun onContractStatusReceived(model: Result<ContractStatusModel>)
    }

    suspend fun execute(loadCachedUser: Boolean, presenter: Presenter) {
        val user = try {
            // A user of another type casts to null and is treated like a user without an
            // identification status.
            userRepository.getCurrentUser(loadCachedUser) as? DalbebexUser
        } catch (exception: Exception) {
            // A thrown load error goes to both blocks, so both are hidden.
            presenter.onUserStatusReceived(Response.Error(exception))
            presenter.onContractStatusReceived(Result.failure(exception))
            return
        }
        val identificationStatus = user?.identificationStatus
        if (identificationStatus == null) {
            presenter.onUserStatusReceived(Response.Error(null))
            presenter.onContractStatusReceived(Result.failure(IllegalStateException("No identification status")))
            return
        }
        val contractStatus = identificationStatus.contractStatus
        // The prompt is shown only while no request has been sent.
        val userStatusText = if (contractStatus == null) userStatusText(identificationStatus.userStatus) else null
        // Success(null) hides the prompt while the response itself stays successful.
        presenter.onUserStatusReceived(Response.Success(userStatusText))

        // Stored before the hidden check below. A null status clears the stored value, since
        // SharedPreferences treats a null string as a removal, and hideContractStatus then has
        // nothing to record.
        contractStatusRepository.setShownContractStatus(contractStatus)
        presenter.onContractStatusReceived(contractStatusModel(contractStatus))
    }

    /**
     * The when has no else branch, so a new UserStatus value fails to compile until it is given a
     * text here.
     */
    private fun userStatusText(userStatus: UserStatus): Int = when (userStatus) {
        UserStatus.Common -> R.string.account_verification_user_status_common
        UserStatus.HasAdverts,
        UserStatus.BecameSpecialist,
        UserStatus.BecameCompany -> R.string.account_verification_user_status_newbie
        UserStatus.Dangerous -> R.string.account_verification_user_status_dangerous
    }

    private fun contractStatusModel(contractStatus: ContractStatus?): Result<ContractStatusModel> {
        // A confirmed contract and no request both leave the block with nothing to show.
        if (contractStatus == null || contractStatus == ContractStatus.Confirmed) {
            return Result.failure(IllegalStateException("No contract status to show"))
        }
        // Example: the user closed the block while it showed Processing, so Processing is stored
        // as hidden. If the status later becomes Rejected, the names differ and the block comes
        // back.
        if (contractStatusRepository.isContractStatusHidden(contractStatus)) {
            return Result.failure(IllegalStateException("Contract status block closed by the user"))
        }
        // Any status other than Processing that reaches this point, Rejected among them, gets the
        // rejected texts.
        val model = when (contractStatus) {
            ContractStatus.Processing -> ContractStatusModel(
                contractStatus,
                R.string.account_verification_contract_status_processing_title,
                R.string.account_verification_contract_status_processing_description
            )
            else -> ContractStatusModel(
                contractStatus,
                R.string.account_verification_contract_status_rejected_title,
                R.string.account_verification_contract_status_rejected_description
            )
        }
        return Result.success(model)
    }
}
