/*
 * Koin definitions that wire the gov check web view screen: a view model built from view data the
 * caller gives, a web client and a JavaScript bridge each built around listeners the caller
 * passes, and a repository backed by a data source on the application context. Callers must
 * supply, through parametersOf, the parameters each lambda destructures.
 */
package kz.dalbebex.post.presentation.gov_check_service.di

import kz.albevo.webview_utils.domain.DeeplinkEventListener
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.post.presentation.gov_check_service.data.DefaultGovServiceRepository
import kz.dalbebex.post.presentation.gov_check_service.data.GovServiceDataSource
import kz.dalbebex.post.presentation.gov_check_service.domain.GovServiceRepository
import kz.dalbebex.post.presentation.gov_check_service.presentation.viewmodel.PostAdvertGovServiceViewModel
import kz.dalbebex.post.presentation.gov_check_service.presentation.webview.PostAdvertGovServiceJsEventListener
import kz.dalbebex.post.presentation.gov_check_service.presentation.webview.PostAdvertGovServiceWebClient
import kz.dalbebex.post.presentation.gov_check_service.presentation.webview.PostAdvertGovServiceWebClientCallback
import kz.dalbebex.post.presentation.gov_check_service.presentation.webview.PostAdvertGovServicesWebJsCallback

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel

val postAdvertGovServiceModule = module {

    // Resolved with parametersOf(viewData); the other dependencies come from the container, and
    // the URL ends with an empty id parameter.
    viewModel { (viewData: AdvertServicesViewData) ->
        PostAdvertGovServiceViewModel(
            analyticsFacade = get(),
            govServiceRepository = get(),
            url = BuildConfigController.webviewEndpoint + "/webview/gov-check-fd?id=",
            advertServicesViewData = viewData,
            webViewHeadersFactory = get(),
            resourceManager = get()
        )
    }

    // A factory, so each request yields a new client tied to the given callback.
    factory { (postAdvertGovServiceWebClientCallback: PostAdvertGovServiceWebClientCallback) ->
        PostAdvertGovServiceWebClient(postAdvertGovServiceWebClientCallback)
    }

    factory { (deeplinkEventListener: DeeplinkEventListener, govServiceJsEventListener: PostAdvertGovServiceJsEventListener) ->
        PostAdvertGovServicesWebJsCallback(
            delegatesMap = get(named("js_delegates_map")) {
                // Forwards the deeplink listener as the parameter of the named delegates map
                // definition.
                parametersOf(deeplinkEventListener)
            },
            objectMapper = get(),
            eventListener = govServiceJsEventListener
        )
    }

    // androidApplication() needs the Android context set when Koin starts.
    factory {
        GovServiceDataSource(context = androidApplication())
    }

    // Binds the interface, so get() in the view model resolves to this implementation.
    factory<GovServiceRepository> {
        DefaultGovServiceRepository(dataSource = get<GovServiceDataSource>())
    }
}
