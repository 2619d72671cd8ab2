@file:JvmName("MapItemViewKt")

package kz.dalbebex.ui.widget.forms

/**
 * Sentinel meaning no pin was placed; checked per coordinate.
 */
const val DEFAULT_LATITUDE = 0.0

const val DEFAULT_LONGITUDE = 0.0
