package kz.albevo.authentication.password.change_password.code_confirmation.presentation

/**
 * Used where a message must be cleared rather than hidden.
 */
private const val EMPTY_MESSAGE = ""
