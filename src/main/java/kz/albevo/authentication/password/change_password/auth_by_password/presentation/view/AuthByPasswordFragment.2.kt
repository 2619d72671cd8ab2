package kz.albevo.authentication.password.change_password.auth_by_password.presentation.view

/**
 * Margin value in pixels used when a view should have no spacing.
 */
private const val NO_MARGIN = 0
