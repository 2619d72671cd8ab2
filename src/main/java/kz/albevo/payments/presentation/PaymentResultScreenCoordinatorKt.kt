/*
 * Fragment tag under which PaymentResultScreenCoordinator shows the success sheet.
 */
@file:JvmName("PaymentResultScreenCoordinatorKt")

package kz.albevo.payments.presentation

const val PAYMENT_SUCCESS_DIALOG = "payment_success_bottom_sheet_dialog"
