package kz.dalbebex.complex.results.map.presentation.view

import kz.albevo.sdk.util.Logger

private const val L_CRIME_INCIDENTS: Int = 5
private const val RC_SEARCH_FILTER: Int = 1
/**
 * Milliseconds, like the two delays below.
 */
private const val REQUEST_THRESHOLD: Long = 500
private const val MAGIC_OFFSET: Float = 200F
private const val BOTTOM_SHEET_DELAY: Long = 200L
private const val LOAD_CRIME_DELAY: Long = 200L
private const val ANIMATION_DURATION = 0.3F
/**
 * Zoom level the map starts at before any saved center is restored.
 */
private const val DEFAULT_INIT_ZOOM: Float = 4F
private const val SELECTED_CLUSTER_Z_INDEX: Float = 1F
private const val NON_SELECTED_QUERY_PARAMETERS_COUNT: Int = 0
private const val DIALOG_PREVIEW_TAG: String = "preview"

/**
 * Keys for state kept in the saved instance bundle.
 */
private const val LAST_SHOWN_CRIME_KEY = "last_shown_crime"
private const val FILTER_BADGE_COUNT_KEY = "filter_badge_count"
private const val MAP_CENTER_KEY = "map_center"

private val TAG = Logger.makeLogTag("ComplexMapFragment")
