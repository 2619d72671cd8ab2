package kz.albevo.authentication.password.presentation.textinput

/**
 * Index of the child that is checked for ErrorView.
 */
internal const val MAIN_CHILD_ELEMENT_POSITION = 0

internal const val BOOLEAN_TRUE_VALUE = 1

internal const val BOOLEAN_FALSE_VALUE = 0
