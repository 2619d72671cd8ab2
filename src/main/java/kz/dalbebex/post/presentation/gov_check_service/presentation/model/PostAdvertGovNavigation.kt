/*
 * Navigation commands the view model posts: step back inside the web view, open a titled web
 * screen, or return to advert services.
 */
package kz.dalbebex.post.presentation.gov_check_service.presentation.model

import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData

sealed class PostAdvertGovNavigation {
    object GoBackWebView : PostAdvertGovNavigation()

    class OpenWebScreen(val route: String, val screenTitle: String) : PostAdvertGovNavigation()
    class OpenAdvertServices(val advertServicesViewData: AdvertServicesViewData) : PostAdvertGovNavigation()
}
