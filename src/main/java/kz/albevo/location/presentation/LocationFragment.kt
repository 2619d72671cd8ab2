package kz.albevo.location.presentation

/**
 * Request codes for the permission request and the settings screen; they must differ so results
 * can be told apart.
 */
private const val REQUEST_LOCATION_PERMISSION: Int = 1
private const val REQUEST_LOCATION_SETTINGS: Int = 2
private const val TOAST_X_OFFSET = 0
