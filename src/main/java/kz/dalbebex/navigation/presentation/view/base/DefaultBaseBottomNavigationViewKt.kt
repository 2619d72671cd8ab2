/*
 * Log tag, badge-hiding count threshold and the menu view's child index for the base bar.
 */
@file:JvmName("DefaultBaseBottomNavigationViewKt")

package kz.dalbebex.navigation.presentation.view.base

import kz.albevo.sdk.util.Logger

internal val TAG: String = Logger.makeLogTag("DefaultBaseBottomNavigationView")
internal const val NO_BADGE_COUNT = 0
internal const val POSITION_NAVIGATION_MENU_VIEW = 0
