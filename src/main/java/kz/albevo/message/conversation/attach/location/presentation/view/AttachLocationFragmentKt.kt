/*
 * Private fragment constants: an empty string and distinct request codes for location permission
 * and location settings.
 */
package kz.albevo.message.conversation.attach.location.presentation.view

private const val EMPTY_STRING = ""

private const val REQUEST_LOCATION_PERMISSION = 1
private const val REQUEST_LOCATION_SETTINGS = 2
