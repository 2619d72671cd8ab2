/*
 * Holds a label string, visible only within this module, named for the additional payment methods.
 */
package kz.albevo.payments.domain.paymentmethods.usecases

internal const val PAYMENT_METHOD_ADDITIONAL_METHODS_LABEL = "Другие способы"
