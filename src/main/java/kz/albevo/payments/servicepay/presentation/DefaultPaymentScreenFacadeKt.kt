/*
 * Analytics event name for payment errors and the bottom-sheet fragment tag.
 */
@file:JvmName("DefaultPaymentScreenFacadeKt")

package kz.albevo.payments.servicepay.presentation

const val PAYMENT_ERROR_EVENT_NAME = "payment_error"
const val FRAGMENT_TAG = "payment_bottom_sheet"
