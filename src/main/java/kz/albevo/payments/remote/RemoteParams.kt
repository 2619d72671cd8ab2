/*
 * Holds one shared constant string used as an intent action name.
 */
package kz.albevo.payments.remote

const val KASPI_PAYMENT_INTENT_ACTION = "kaspi_payment_intent_action"
