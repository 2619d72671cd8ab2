/*
 * String keys that name the kinds of payment method and the three method lists.
 */
package kz.albevo.payments.domain.paymentmethods.models

/**
 * These are plain strings, so any value compared with them must match exactly, hyphens included.
 */
const val PAYMENT_METHOD_TYPE_CARD = "card"
const val PAYMENT_METHOD_TYPE_INFO = "info"
const val PAYMENT_METHOD_TYPE_USSD = "ussd"
const val PAYMENT_METHOD_TYPE_FORM = "form"
const val PAYMENT_METHOD_TYPE_BROWSER = "browser"
const val PAYMENT_METHOD_TYPE_BALANCE = "balance"
const val PAYMENT_METHOD_TYPE_GROUP = "group"
const val PAYMENT_METHOD_TYPE_IN_APP = "in-app"
const val PAYMENT_METHOD_TYPE_IN_APP_HUAWEI = "huawei-in-app"
const val PAYMENT_METHOD_CLOUD_PAYMENTS = "cloud-payments"
const val PAYMENT_METHOD_TYPE_EXTERNAL = "external"
const val PAYMENT_METHOD_TYPE_KASPI = "kaspi"
/**
 * The three list keys correspond to the primary, inApp and additional groups of PaymentMethods;
 * PaymentMethodData defaults to primary.
 */
const val PAYMENT_METHOD_PRIMARY_METHODS = "primary-methods"
const val PAYMENT_METHOD_IN_APP_METHODS = "in-app-methods"
const val PAYMENT_METHOD_ADDITIONAL_METHODS = "additional-methods"
