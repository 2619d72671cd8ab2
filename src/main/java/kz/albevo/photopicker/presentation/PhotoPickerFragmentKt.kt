@file:JvmName("PhotoPickerFragmentKt")

package kz.albevo.photopicker.presentation

private const val EMPTY_STRING = ""

private const val ALL_MEDIA_MENU_ID = -1
/**
 * An empty album name means all media, matching the empty check in showAlbumPhotos.
 */
private const val ALL_MEDIA_ALBUM = EMPTY_STRING

private const val SPAN_COUNT = 3

const val RC_OPEN_DEFAULT_GALLERY = 9
private const val RC_PICK_IMAGE = 1
