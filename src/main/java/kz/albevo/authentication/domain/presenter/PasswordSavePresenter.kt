/*
 * Is told whether a password save succeeded or failed with an exception.
 */
package kz.albevo.authentication.domain.presenter

interface PasswordSavePresenter {

    fun onPasswordSaved()

    fun onPasswordSaveError(exception: Exception)

}
