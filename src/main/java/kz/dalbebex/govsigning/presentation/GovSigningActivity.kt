package kz.dalbebex.govsigning.presentation

private const val CAMERA_PERMISSION_REQUEST_CODE = 4
/**
 * Name the page script uses to reach the Android callback object.
 */
private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"
