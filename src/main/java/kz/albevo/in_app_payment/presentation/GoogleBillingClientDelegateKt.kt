@file:JvmName("GoogleBillingClientDelegateKt")

package kz.albevo.in_app_payment.presentation

/**
 * Shared log tag for this package, used by the delegate's Logger calls.
 */
internal val TAG = "GoogleBillingClientDelegate"
