/*
 * Registers with Koin the parts that the account billing and bonus info screens are built from:
 * two view models, their routers, a web view client, a bonus info JavaScript event mapper and
 * callback, and an analytics facade. Values passed in when a part is requested (billing args, the
 * web client callback, the JavaScript listener) are handed straight to constructors. All other
 * dependencies are resolved from the container. Both view models take the endpoint URL from the
 * web_view_endpoint_url Koin property.
 */
package kz.dalbebex.cabinet.billing.di

import android.webkit.WebViewClient
import kz.dalbebex.cabinet.billing.bonusinfo.data.mappers.DefaultBonusInfoJsEventMapper
import kz.dalbebex.cabinet.billing.bonusinfo.domain.mappers.BonusInfoJsEventMapper
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.BonusInfoRouter
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.BonusInfoViewModel
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.callback.BonusInfoWebViewJavaScriptCallBack
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.callback.DefaultBonusInfoWebViewJavaScriptCallBack
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.listener.BonusInfoJavaScriptEventListener
import kz.dalbebex.cabinet.billing.domain.AccountBillingAnalyticsFacade
import kz.dalbebex.cabinet.billing.domain.DefaultAccountBillingAnalyticsFacade
import kz.dalbebex.cabinet.billing.presentation.AccountBillingRouter
import kz.dalbebex.cabinet.billing.presentation.AccountBillingViewModel
import kz.dalbebex.cabinet.billing.presentation.model.AccountBillingArgs
import kz.dalbebex.web.UrlHandlingWebClient
import kz.dalbebex.web.WebContract
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier for the URL handling WebViewClient, which can only be resolved by requesting
 * WebViewClient under this exact name.
 */
const val URL_HANDLING_WEB_CLIENT = "url_handling_web_client"

internal val accountBillingModule: Module = module {

    // Callers must supply AccountBillingArgs as a parameter, and each get() is resolved by the
    // type of its constructor position.
    viewModel { (args: AccountBillingArgs) ->
        AccountBillingViewModel(
            args,
            get(),
            get(),
            get(),
            get(),
            get(),
            getProperty("web_view_endpoint_url"),
            get()
        )
    }

    viewModel {
        BonusInfoViewModel(
            getProperty("web_view_endpoint_url"),
            get(),
            get()
        )
    }

    factory { BonusInfoRouter() }

    // Factory scope, so every request builds a new client around the callback given at that
    // request.
    factory<WebViewClient>(named(URL_HANDLING_WEB_CLIENT)) { (webClientCallBack: WebContract.WebClientCallback) ->
        UrlHandlingWebClient(webClientCallBack)
    }

    factory<BonusInfoJsEventMapper> {
        DefaultBonusInfoJsEventMapper(objectMapper = get())
    }

    // The listener must be passed at each request, and the second constructor argument comes from
    // the container.
    factory<BonusInfoWebViewJavaScriptCallBack> { (listener: BonusInfoJavaScriptEventListener) ->
        DefaultBonusInfoWebViewJavaScriptCallBack(
            listener, get()
        )
    }

    factory<AccountBillingAnalyticsFacade> { DefaultAccountBillingAnalyticsFacade(analyticsFacade = get()) }

    // Factory scope, so a new router is created at each injection.
    factory { AccountBillingRouter() }

}
