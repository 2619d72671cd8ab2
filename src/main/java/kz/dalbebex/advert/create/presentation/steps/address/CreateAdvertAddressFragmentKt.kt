@file:JvmName("CreateAdvertAddressFragmentKt")

package kz.dalbebex.advert.create.presentation.steps.address

import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("CreateAdvertAddressFragment")

private const val DEFAULT_ZOOM = 0.0f
private const val DEFAULT_LATITUDE = 0.0
private const val DEFAULT_LONGITUDE = 0.0
/**
 * Fallback map point used when no coordinates are known, distinct from the all-zero defaults
 * above.
 */
private const val KZ_LATITUDE = 51.17
private const val KZ_LONGITUDE = 77.44
private const val MAP_VIEW_HORIZONTAL_BIAS = 0.0f
private const val SCROLL_TO_VIEW_INTERVAL = 1000L
/**
 * Minimum typed length before autocomplete is requested.
 */
private const val SYMBOL_COUNT = 3
private const val AUTO_COMPLETE_DELAY = 3000L
/**
 * Request codes must stay distinct so results from each screen can be told apart.
 */
private const val RC_MAP_OBJECT_LOCATION = 1
private const val RC_REGION_SELECTION = 2
private const val RC_COMPLEX_SELECTION = 3

private const val REGION_TYPE_MICRO_DISTRICT = "microdistrict"
