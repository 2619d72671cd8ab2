package kz.dalbebex.post.presentation.photo

/**
 * Keys for the advert photo's height and width.
 */
private const val ADVERT_PHOTO_HEIGHT_KEY = "advert_photo_height"

private const val ADVERT_PHOTO_WIDTH_KEY = "advert_photo_width"
