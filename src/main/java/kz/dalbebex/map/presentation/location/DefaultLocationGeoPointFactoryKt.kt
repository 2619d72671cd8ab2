/*
 * The fallback map center in Almaty and the zoom level used with it.
 */
package kz.dalbebex.map.presentation.location

const val ALMATY_LATITUDE = 43.2329
const val ALMATY_LONGITUDE = 76.8959
const val DEFAULT_ZOOM = 5f
