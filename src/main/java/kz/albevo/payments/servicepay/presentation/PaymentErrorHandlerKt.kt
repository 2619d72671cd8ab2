/*
 * Server error codes and the dialog position used by PaymentErrorHandler.
 */
@file:JvmName("PaymentErrorHandlerKt")

package kz.albevo.payments.servicepay.presentation

internal const val BLACK_LIST_ERROR_CODE = 174

internal const val NOT_ENOUGH_MONEY_ERROR_CODE = 101

internal const val DEFAULT_POSITION = -1
