/*
 * Wires the support guide web screen into Koin. Every definition is a factory or a view model, so
 * each lookup builds a new object. The JS callback, the web view client and the view model need a
 * runtime parameter from the caller, and other dependencies are resolved from the graph through
 * get().
 */
package kz.dalbebex.supportguide.di

import kz.dalbebex.supportguide.presentation.SupportGuideWebViewModel
import kz.dalbebex.supportguide.presentation.callback.DefaultSupportGuideWebJsCallback
import kz.dalbebex.supportguide.presentation.callback.SupportGuideJsEventListener
import kz.dalbebex.supportguide.presentation.callback.SupportGuideWebJsCallback
import kz.dalbebex.supportguide.presentation.client.SupportGuideWebViewClient
import kz.dalbebex.supportguide.presentation.client.SupportGuideWebViewClientListener
import kz.dalbebex.supportguide.presentation.mapper.DefaultSupportGuideJsEventMapper
import kz.dalbebex.supportguide.presentation.mapper.SupportGuideJsEventMapper
import kz.dalbebex.supportguide.presentation.router.SupportGuideRouter

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val supportGuideModule = module {
    factory { SupportGuideRouter() }

    // Resolving this without a SupportGuideJsEventListener parameter fails, because the
    // destructured parameter is required.
    factory<SupportGuideWebJsCallback> { (supportGuideJsEventListener: SupportGuideJsEventListener) ->
        DefaultSupportGuideWebJsCallback(get(), supportGuideJsEventListener)
    }

    factory<SupportGuideJsEventMapper> { DefaultSupportGuideJsEventMapper(get()) }

    factory { (listener: SupportGuideWebViewClientListener) -> SupportGuideWebViewClient(listener) }

    // The guideUrl comes from the caller's parameters, and get() supplies the other argument.
    viewModel { (guideUrl: String) -> SupportGuideWebViewModel(get(), guideUrl) }
}
