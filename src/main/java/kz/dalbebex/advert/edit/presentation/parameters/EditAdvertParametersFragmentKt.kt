package kz.dalbebex.advert.edit.presentation.parameters

/**
 * Private to this file, so only code in this file can use these separators.
 */
private const val NO_SPACE = ""
private const val SPACE = " "
