/*
 * Koin module for the gov signing screen: it builds a view model from a URL the caller passes and
 * a configured host, and factories for its router, JS event mapper, JS callback and web clients.
 * The JS callback gets its mapper from this same module, so JS messages flow through the mapper to
 * the listener.
 */
package kz.dalbebex.govsigning.di

import kz.dalbebex.govsigning.data.mapper.DefaultGovSigningJsEventMapper
import kz.dalbebex.govsigning.domain.mapper.GovSigningJsEventMapper
import kz.dalbebex.govsigning.presentation.GovSigningRouter
import kz.dalbebex.govsigning.presentation.GovSigningViewModel
import kz.dalbebex.govsigning.presentation.GovSigningWebChromeClient
import kz.dalbebex.govsigning.presentation.GovSigningWebViewClient
import kz.dalbebex.govsigning.presentation.callback.DefaultGovSigningWebViewJsCallback
import kz.dalbebex.govsigning.presentation.callback.GovSigningWebViewJsCallback
import kz.dalbebex.govsigning.presentation.listener.GovSigningJsEventListener
import kz.dalbebex.govsigning.presentation.GovSigningWebViewClientCallback
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val govSigningModule = module {
    // initUrl is a Koin parameter supplied by the caller, while the host is read from the Koin
    // property, which must be set before this view model is created.
    viewModel { (initUrl: String) ->
        GovSigningViewModel(
            webViewUrl = initUrl,
            webViewHost = getProperty("web_view_endpoint_url"),
            webViewHeadersFactory = get(),
            connectionStatusProvider = get(),
            permissionRepository = get()
        )
    }

    factory { GovSigningRouter() }

    factory<GovSigningJsEventMapper> {
        DefaultGovSigningJsEventMapper(objectMapper = get())
    }

    // The listener must be supplied as a parameter when this is resolved, or resolution fails.
    factory<GovSigningWebViewJsCallback> { (jsEventListener: GovSigningJsEventListener) ->
        DefaultGovSigningWebViewJsCallback(
            eventListener = jsEventListener,
            govSigningJsEventMapper = get()
        )
    }

    // Each resolution creates a new client bound to the callback passed in.
    factory { (callback: GovSigningWebViewClientCallback) -> GovSigningWebViewClient(callback) }

    factory { GovSigningWebChromeClient() }
}
