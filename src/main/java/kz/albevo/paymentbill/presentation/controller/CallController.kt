/*
 * Callback contract that takes a phone number string for a call event.
 */
package kz.albevo.paymentbill.presentation.controller

interface CallController {
    fun onCallEvent(phone: String)
}
