package kz.dalbebex.main.presentation.flow

/**
 * The home feed, root of the home flow; it has no data of its own.
 */
object Home : HomeFlowNavigation()
