package kz.dalbebex.post.presentation.price

/**
 * Both constants are empty strings; they name different intents.
 */
private const val EMPTY_VALUE = ""
private const val NO_SPACE = ""
private const val SPACE = " "
