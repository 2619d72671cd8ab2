/*
 * Pin layer name, z-index and scale for DefaultUserLocationView's icons.
 */
package kz.dalbebex.map.presentation.location

internal const val OBJECT_PIN_NAME = "pin"
internal const val ICON_Z_INDEX = 1f
internal const val ICON_SCALE = 0.5f
