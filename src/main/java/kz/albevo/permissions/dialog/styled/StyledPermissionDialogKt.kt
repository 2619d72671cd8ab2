/*
 * Holds the bundle keys, sentinels and log labels shared by the factory and the dialog; JvmName
 * fixes the name of the Java class that holds them.
 */
@file:JvmName("StyledPermissionDialogKt")

package kz.albevo.permissions.dialog.styled

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag("StyledPermissionDialog")
const val TITLE_KEY = "title"
const val TEXT_KEY = "text"
const val BTN_TITLE_KEY = "btn_title"
const val IMAGE_RES_KEY = "imageRes"

// Sentinels meaning "no value" for bundle arguments and resource lookups
internal const val NO_RES_STRING = ""
/**
 * Also what getResourceId returns for an unset style attribute, so this one value means missing in
 * both places.
 */
internal const val NO_RES_ID = -1

internal const val TITLE_STYLE = "titleStyle"
internal const val TEXT_STYLE = "textStyle"
internal const val ACCEPT_BUTTON_STYLE = "acceptButtonStyle"
internal const val CLOSE_BUTTON_STYLE = "closeButtonStyle"
