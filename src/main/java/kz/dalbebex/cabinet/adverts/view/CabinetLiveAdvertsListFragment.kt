package kz.dalbebex.cabinet.adverts.view

/**
 * Index of the first list item.
 */
private const val TOP_POSITION = 0
