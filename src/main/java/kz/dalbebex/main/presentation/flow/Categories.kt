/*
 * A home-flow destination that carries the tab index to open.
 */
package kz.dalbebex.main.presentation.flow

data class Categories(val tabIndex: Int) : HomeFlowNavigation()
