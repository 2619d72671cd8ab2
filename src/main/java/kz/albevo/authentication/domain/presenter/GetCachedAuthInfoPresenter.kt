/*
 * Receives the outcome of a cached auth info lookup: either the info, which may be null, together
 * with the user login, or an exception.
 */
package kz.albevo.authentication.domain.presenter

import kz.albevo.authentication.domain.model.CodeAuthInfo

interface GetCachedAuthInfoPresenter {

    fun handleCachedAuthInfoRequestSuccess(
        cachedAuthInfo: CodeAuthInfo?,
        userLogin: String,
    )

    fun handleCachedAuthInfoRequestError(error: Exception)

}
