/*
 * Payload key that names the action, plus the four action values that select analytics events.
 */
package kz.albevo.payments.data.mappers

internal const val ACTION_PARAMETER = "action"
internal const val ACTIV_ACTION = "activ"
internal const val BEELINE_ACTION = "beeline"
internal const val CLOUD_PAYMENTS_ACTION = "cloud-payments"
internal const val QIWI_ACTION = "qiwi-wallet"
