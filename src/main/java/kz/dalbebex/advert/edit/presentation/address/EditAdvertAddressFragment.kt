package kz.dalbebex.advert.edit.presentation.address

/**
 * Scale factor applied to icons on this screen; 1f would keep full size.
 */
private const val ICON_SCALE = 0.7f
