/*
 * Child indexes that TextInput uses to find its EditText and clear button.
 */
@file:JvmName("TextInputKt")

package kz.dalbebex.customviews.textinput

internal const val INPUT_EDIT_TEXT_POSITION = 0
internal const val CLEAR_IMAGE_VIEW_POSITION = 1
