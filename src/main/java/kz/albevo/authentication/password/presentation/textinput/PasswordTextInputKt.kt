@file:JvmName("PasswordTextInputKt")

package kz.albevo.authentication.password.presentation.textinput

/**
 * Child indexes inside the inflated layout, used by initView.
 */
internal const val INPUT_EDIT_TEXT_POSITION = 0

internal const val INPUT_TYPE_IMAGE_VIEW_POSITION = 1

internal const val INPUT_TYPE_TEXT_VIEW_POSITION = 2

/**
 * Int encoding of booleans in the parcel.
 */
internal const val BOOLEAN_TRUE_VALUE = 1

internal const val BOOLEAN_FALSE_VALUE = 0
