/*
 * Declares file-private key names for gallery custom data: full_image and position.
 */
package kz.dalbebex.bff.action.gallery

private const val FULL_IMAGE_KEY = "full_image"

private const val POSITION = "position"
