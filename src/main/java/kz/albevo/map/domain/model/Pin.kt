/*
 * Pin pairs a GeoPoint with a @DrawableRes resource and a pixel size. INVALID_PIN_ID is fixed at
 * -1.
 */
package kz.albevo.map.domain.model

import androidx.annotation.DrawableRes
import kz.albevo.location.domain.model.GeoPoint

/**
 * Identifier of an invalid pin
 */
const val INVALID_PIN_ID = -1

data class Pin(
    val geoPoint: GeoPoint,
    @DrawableRes val drawableResId: Int,
    val widthPx: Int,
    val heightPx: Int,
)
