@file:JvmName("AuthActivityKt")

package kz.albevo.authentication.presentation

import kz.albevo.authentication.R

/**
 * Menu item id that closes the auth screen.
 */
internal val MENU_CLOSE_ID = R.id.activity_auth_close
private const val RC_CODE_CONFIRMATION = 0
private const val DEFAULT_SELECTION: Int = 0
private const val EMPTY: String = ""
