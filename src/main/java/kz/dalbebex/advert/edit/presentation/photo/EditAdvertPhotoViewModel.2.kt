package kz.dalbebex.advert.edit.presentation.photo

/**
 * Screen type key for the photo step; kept private, so it is visible only inside this file.
 */
private const val SCREEN_TYPE_PHOTOS = "photos"
