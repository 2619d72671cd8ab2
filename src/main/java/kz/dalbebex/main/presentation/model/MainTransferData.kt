/*
 * Carries an optional deeplink and bottom tab between main screens; the deeplink flag defaults to
 * false.
 */
package kz.dalbebex.main.presentation.model

import kz.dalbebex.main.presentation.navigation.BottomTabScreen

data class MainTransferData(
    val deeplinkUri: String?,
    val isMainScreenDeeplink: Boolean = false,
    val selectedBottomTab: BottomTabScreen?
)
