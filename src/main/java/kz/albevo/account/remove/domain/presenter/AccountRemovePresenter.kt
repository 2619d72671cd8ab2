/*
 * Receives the outcome of an account removal: either success or an error message.
 */
package kz.albevo.account.remove.domain.presenter

interface AccountRemovePresenter {

    fun onSuccess()

    fun onError(error: String)
}
