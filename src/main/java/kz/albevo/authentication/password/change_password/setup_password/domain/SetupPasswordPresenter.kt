/*
 * Callbacks for the outcome of setting a password: success, or failure with a nullable
 * ResponseError.
 */
package kz.albevo.authentication.password.change_password.setup_password.domain

import kz.albevo.network.exception.ResponseError

interface SetupPasswordPresenter {
    fun onPasswordSet()

    fun onPasswordSetError(error: ResponseError?)
}
