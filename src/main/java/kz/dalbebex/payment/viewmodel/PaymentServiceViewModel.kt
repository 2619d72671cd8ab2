package kz.dalbebex.payment.viewmodel

/**
 * Name of the account field, kept private to this file.
 */
private const val NAME_ACCOUNT = "account"
