package kz.dalbebex.advert.gallery.presentation.view

import kz.albevo.sdk.util.Logger

private val TAG: String = Logger.makeLogTag("PhotoGalleryViewModel")
/**
 * String flag value compared against "1" rather than a boolean.
 */
private const val IS_LAYOUT = "1"
