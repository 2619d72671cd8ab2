/*
 * Attribute keys and default zoom that MapPreviewComponent reads when configuring the preview.
 */
package kz.dalbebex.bff.map

internal const val PARENT_KEY = "parent"

internal const val CONSTRAINTS_KEY = "constraints"

internal const val LAT = "lat"

internal const val LON = "lon"

internal const val ZOOM = "zoom"

internal const val MAX_ZOOM = 17
