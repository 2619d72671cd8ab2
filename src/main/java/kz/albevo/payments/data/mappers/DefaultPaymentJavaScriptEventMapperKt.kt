package kz.albevo.payments.data.mappers

/**
 * The action key in the payload params that chooses which event type to build.
 */
private const val ACTION_PARAMETER = "action"
private const val ACTIV_ACTION = "activ"
private const val BEELINE_ACTION = "beeline"
private const val CLOUD_PAYMENTS_ACTION = "cloud-payments"
private const val QIWI_ACTION = "qiwi-wallet"
