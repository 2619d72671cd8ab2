/*
 * Lets callers register and remove observers of ResponseException values, which
 * BalanceFillInteractor posts when loading screen data fails.
 */
package kz.albevo.payments.domain.interactors

import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.utils.Observer

interface ResponseExceptionObservable {

    fun subscribeToResponseException(subscriber: Observer<in ResponseException>)

    fun unsubscribeFromResponseException(subscriber: Observer<in ResponseException>)
}
