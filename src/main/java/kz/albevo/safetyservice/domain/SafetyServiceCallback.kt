/*
 * Receives the outcome of a verification: a failure with its exception, a success with a response,
 * or a cancellation.
 */
package kz.albevo.safetyservice.domain

interface SafetyServiceCallback<T> {

    fun onFailVerification(exception: Exception)

    fun onSuccessVerification(response: T)

    fun onCancelVerification()

}
