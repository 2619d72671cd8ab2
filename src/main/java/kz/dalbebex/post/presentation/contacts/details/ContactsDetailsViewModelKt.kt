package kz.dalbebex.post.presentation.contacts.details

private const val KEY_PHOTOS = "photos"
/**
 * Fallback of 0 when no value is present.
 */
private const val DEFAULT_VALUE = 0
private const val ADVERT_CREATION_REQUEST_TYPE = "advert_creation"
