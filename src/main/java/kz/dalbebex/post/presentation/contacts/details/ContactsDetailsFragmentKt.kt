package kz.dalbebex.post.presentation.contacts.details

private const val EMPTY_STRING = ""
private const val SPACE = " "
/**
 * -1 marks no position selected.
 */
private const val DEFAULT_POSITION = -1
