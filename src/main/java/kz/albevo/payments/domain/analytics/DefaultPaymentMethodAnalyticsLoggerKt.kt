/*
 * The full event name for the Kaspi payment-method click, sent without any category prefix.
 */
package kz.albevo.payments.domain.analytics

internal const val PAYMENT_METHOD_KASPI_CLICK_EVENT = "payment_method_kaspi_click"
