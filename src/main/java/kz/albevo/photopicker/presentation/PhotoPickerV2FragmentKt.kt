@file:JvmName("PhotoPickerV2FragmentKt")

package kz.albevo.photopicker.presentation

private const val SPAN_COUNT = 3
/**
 * An empty name selects every photo rather than one album.
 */
private const val ALL_MEDIA_ALBUM = ""
private const val EMPTY_STRING = ""
private const val ALL_MEDIA_MENU_ID = -1
