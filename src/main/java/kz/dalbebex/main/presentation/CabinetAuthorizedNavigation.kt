/*
 * Cabinet destinations: the others tab, or the adverts tab with its deeplink.
 */
package kz.dalbebex.main.presentation

sealed class CabinetAuthorizedNavigation {
    object OthersTab : CabinetAuthorizedNavigation()
    data class AdvertTab(val deeplink: String) : CabinetAuthorizedNavigation()
}
