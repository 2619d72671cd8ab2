/*
 * Pairs a flag saying whether to open a dialog with a Long advert id.
 */
package kz.albevo.payments.presentation.balancefill.models

data class PaymentMethodsDialogState(val shouldOpenDialog: Boolean, val advertId: Long)
