package kz.dalbebex.post.presentation.address

const val MAP_COORDINATES_REQUEST_KEY = "map_coordinates_request_key"
const val MAP_COORDINATES_BUNDLE_KEY = "map_coordinates_bundle_key"

private const val USER_GEO_POINT_ORIGIN_KEY = "user"
private const val GEOCODING_GEO_POINT_ORIGIN_KEY = "geocoding"

/**
 * Radius and scale values are used as plain floats; the duration is in seconds.
 */
private const val SUGGEST_CIRCLE_RADIUS = 200f
private const val ICON_SCALE = 0.7f
private const val ANIMATION_DURATION = 0.2f
