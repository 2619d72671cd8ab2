/*
 * Registers the valuation screen and its report screen with Koin. Each view model combines graph
 * dependencies, the "web_view_endpoint_url" property and one argument the caller passes at request
 * time. The web view's JavaScript callback and its URL-handling client are also built from objects
 * passed at request time, so they cannot be injected without parameters.
 */
package kz.dalbebex.valuation.di

import android.webkit.WebViewClient
import kz.dalbebex.valuation.data.mappers.DefaultValuationJsEventMapper
import kz.dalbebex.valuation.domain.mappers.ValuationJsEventMapper
import kz.dalbebex.valuation.presentation.ValuationRouter
import kz.dalbebex.valuation.presentation.ValuationViewModel
import kz.dalbebex.valuation.presentation.callback.DefaultValuationWebViewJsCallBack
import kz.dalbebex.valuation.presentation.callback.ValuationWebViewJsCallBack
import kz.dalbebex.valuation.presentation.listener.ValuationJsEventListener
import kz.dalbebex.valuation.presentation.report.ValuationReportRouter
import kz.dalbebex.valuation.presentation.report.ValuationReportViewModel
import kz.dalbebex.web.UrlHandlingWebClient
import kz.dalbebex.web.WebContract
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier for the WebViewClient binding below; only a request using named(VALUATION_WEB_CLIENT)
 * resolves it.
 */
const val VALUATION_WEB_CLIENT = "valuation_web_client"

val valuationModule = module {
    // Factory scope gives every caller a fresh router instance.
    factory { ValuationRouter() }
    // source is not resolvable from the graph; callers must supply it with parametersOf when
    // requesting this view model, or resolution fails.
    viewModel { (source: String?) ->
        ValuationViewModel(
            advertRepository = get(),
            clearPostAdvertDataUseCase = get(),
            webViewUrl = getProperty("web_view_endpoint_url"),
            webViewHeadersFactory = get(),
            analyticsFacade = get(),
            source = source
        )
    }

    factory { ValuationReportRouter() }
    // Both view models read the same endpoint property, so it must be in Koin's properties before
    // either is created.
    viewModel { (reportId: String?) ->
        ValuationReportViewModel(
            webViewUrl = getProperty("web_view_endpoint_url"),
            webViewHeadersFactory = get(),
            analyticsFacade = get(),
            reportId = reportId
        )
    }
    // Bound to the interface, so the callback factory below resolves it through get().
    factory<ValuationJsEventMapper> { DefaultValuationJsEventMapper(objectMapper = get()) }
    // The listener comes from parametersOf; the mapper comes from the binding above.
    factory<ValuationWebViewJsCallBack> { (listener: ValuationJsEventListener) ->
        DefaultValuationWebViewJsCallBack(
            valuationJsEventListener = listener,
            valuationJsEventMapper = get()
        )
    }
    // The caller supplies the callback when requesting this client.
    factory<WebViewClient>(named(VALUATION_WEB_CLIENT)) { (callback: WebContract.WebClientCallback) ->
        UrlHandlingWebClient(callback)
    }
}
