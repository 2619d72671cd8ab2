/*
 * Callbacks the advert detail screen exposes for closing itself and updating its options menu.
 */
package kz.dalbebex.advert.detail.presentation.view

import kz.dalbebex.advert.detail.presentation.model.OptionsMenuState

interface AdvertDetailsView {

    fun closeScreen()

    fun updateOptionsMenuState(optionsMenuState: OptionsMenuState)

}
