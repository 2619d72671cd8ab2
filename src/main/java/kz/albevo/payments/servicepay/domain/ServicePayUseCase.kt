/*
 * Applies a service through the repository and reports the outcome to a presenter with exactly one
 * of its four callbacks. A success goes to onServiceApplied, and an error is routed by its API
 * error code.
 */
package kz.albevo.payments.servicepay.domain

import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.servicepay.data.models.ApplyServiceData
import kz.albevo.payments.servicepay.domain.repositories.ServicePayRepository
import kz.albevo.sdk.util.model.Response

private const val BLACK_LIST_ERROR_CODE = 174
private const val NOT_ENOUGH_MONEY_ERROR_CODE = 101

class ServicePayUseCase(
    private val servicePayRepository: ServicePayRepository
) {

    fun execute(
        applyServiceData: ApplyServiceData,
        servicePayPresenter: ServicePayPresenter
    ) {
        // setService returns its Response directly, so the presenter is called before execute
        // returns.
        val response = servicePayRepository.setService(applyServiceData)

        when(response){
            is Response.Success -> {
                servicePayPresenter.onServiceApplied()
            }
            is Response.Error -> {
                // Code 101 goes to the balance callback and 174 to the blacklist callback; any
                // other code, such as 500, passes the error itself to onServiceApplyError.
                when (response.error.apiErrorCode) {
                    NOT_ENOUGH_MONEY_ERROR_CODE -> {
                        servicePayPresenter.onServicePayBalanceNotEnough()
                    }
                    BLACK_LIST_ERROR_CODE -> {
                        servicePayPresenter.onUserInBlackListError()
                    }
                    else -> servicePayPresenter.onServiceApplyError(response.error)
                }

            }
        }
    }
}
