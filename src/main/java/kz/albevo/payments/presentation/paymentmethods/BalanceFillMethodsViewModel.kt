package kz.albevo.payments.presentation.paymentmethods

private const val IS_SUBSCRIBED_TO_PURCHASES_UPDATE = "is_subscribed_to_purchases_update"
private const val NO_PAYMENT_METHOD_NAME = ""
private const val PRIMARY_METHODS_TYPE = "primary-methods"
/**
 * Includes the leading ampersand, so it is appended to a URL that already has a query string.
 */
private const val SOURCE_PARAMETER_KEY = "&source="
