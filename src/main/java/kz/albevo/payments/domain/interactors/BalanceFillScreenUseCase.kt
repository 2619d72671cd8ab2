/*
 * Combines screen-data and error observation with a call that triggers loading.
 */
package kz.albevo.payments.domain.interactors

interface BalanceFillScreenUseCase :
    BalanceFillScreenDataObservable,
    ResponseExceptionObservable {

    fun loadBalanceFillScreen()
}
