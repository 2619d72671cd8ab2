/*
 * Lists the two places the advert editing flow can navigate to, each carrying the view data that
 * screen needs.
 */
package kz.dalbebex.advert.edit.presentation.model

import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData

/**
 * Sealed, so a when expression over it needs no else branch.
 */
sealed class EditAdvertNavigation {
    data class OpenAdvertServices(val advertServicesViewData: AdvertServicesViewData) : EditAdvertNavigation()
    data class OpenAdvertServicesResult(val advertServicesResultViewData: AdvertServicesResultViewData) : EditAdvertNavigation()
}
