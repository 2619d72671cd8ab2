package kz.albevo.paymentbill.presentation

/**
 * Links with this scheme are phone numbers to hand to the dialer, not pages to load.
 */
private const val PHONE_URL_START_PREFIX = "tel:"
