/*
 * Single callback for reporting the blacklisted-user message error.
 */
package kz.albevo.payments.servicepay.presentation

interface UserInBlackListListener {

    fun onUserInBlackListMessageError()
}
