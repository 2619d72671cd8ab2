package kz.dalbebex.message.presentation

/**
 * This is file-private and not visible elsewhere in the package.
 */
private const val EMPTY_STRING = ""
