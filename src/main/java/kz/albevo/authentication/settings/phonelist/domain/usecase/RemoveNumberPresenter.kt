/*
 * Receives the outcome of RemoveNumberUseCase: success or the repository's error.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

internal interface RemoveNumberPresenter {

    fun onRemoveNumberSuccess()

    fun onRemoveNumberError(error: Exception)
}
