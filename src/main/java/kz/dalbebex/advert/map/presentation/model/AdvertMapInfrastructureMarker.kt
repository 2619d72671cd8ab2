/*
 * Map marker with text coordinates whose mutable selection flag picks which of two bitmaps is
 * drawn.
 */
package kz.dalbebex.advert.map.presentation.model

import android.graphics.Bitmap

data class AdvertMapInfrastructureMarker(
    val lat: String,
    val lon: String,
    val defaultIcon: Bitmap,
    val selectedStateIcon: Bitmap,
    var isSelected: Boolean,
    val category: String,
) {

    fun getMarkerIcon(): Bitmap {
        return when {
            isSelected -> selectedStateIcon
            else -> defaultIcon
        }
    }

    fun toggleSelectedState() {
        isSelected = !isSelected
    }
}
