@file:JvmName("PhotoViewerRouterKt")

package kz.albevo.photopicker.photoviewer.presentation

private const val EMPTY_STRING = ""

/**
 * Keys shared by the router and the fragment; changing one breaks reading arguments.
 */
internal const val PHOTO_URL_KEY = "photo_url"

internal const val BUTTON_TEXT_KEY = "button_text"
