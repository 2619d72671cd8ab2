/*
 * Holds the exact PaymentMethod.name strings that PaymentMethodViewDataMapper compares in
 * getIconRes to choose an icon. Beeline also decides item height when combined with type "ussd".
 * All are internal, so only this module can refer to them.
 */
package kz.albevo.payments.presentation.paymentmethods.models

internal const val PAYMENT_METHOD_IBANK = "ibank"

internal const val PAYMENT_METHOD_CARD = "card"

internal const val PAYMENT_METHOD_CLOUD_PAYMENTS = "cloud-payments"

internal const val PAYMENT_METHOD_KASPIBANK = "kaspibank"

internal const val PAYMENT_METHOD_ACTIV = "activ"

internal const val PAYMENT_METHOD_BALANCE = "balance"

internal const val PAYMENT_METHOD_TERMINAL = "terminal"

internal const val PAYMENT_METHOD_OFFICES = "offices"

internal const val PAYMENT_METHOD_BEELINE = "beeline"

internal const val PAYMENT_METHOD_BEELINE_CARD = "beeline-card"

internal const val PAYMENT_METHOD_QIWI_WALLET = "qiwi-wallet"

/**
 * The literal "in-app-methods" name maps to the same Google Play icon as this one.
 */
internal const val PAYMENT_METHOD_IN_APP = "in-app"
