/*
 * Holds the bundle key under which the dialog router stores view data.
 */
package kz.albevo.authentication.presentation.smsconfirmationrouter

const val SMS_CONFIRMATION_FRAGMENT_VIEW_DATA = "SmsConfirmationFragmentViewData"
