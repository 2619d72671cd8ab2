package kz.dalbebex.advert.edit.presentation.contacts

/**
 * Empty and single-space strings for text building.
 */
private val EMPTY_STRING  = ""
private val SPACE = " "
