/*
 * Declares a file-private payment-source key with the value account.
 */
package kz.albevo.payments.servicepay.presentation

private const val PAYMENT_SOURCE_ACCOUNT_KEY = "account"
