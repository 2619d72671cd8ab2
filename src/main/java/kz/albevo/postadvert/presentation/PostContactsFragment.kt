package kz.albevo.postadvert.presentation

/**
 * Request code for the SMS confirmation result.
 */
private const val RC_SMS_CONFIRM = 0
