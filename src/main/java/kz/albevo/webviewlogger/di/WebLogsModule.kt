/*
 * Builds a Koin module for the web view logging feature, with a controller, a repository over one
 * shared data source, two view models, two routers and a URL provider. The endpoint lambda and URL
 * arrays passed to create are captured by the module, so each URL provider it builds gets the same
 * inputs.
 */
package kz.albevo.webviewlogger.di

import kz.albevo.webviewlogger.data.DefaultWebViewLogsDataSource
import kz.albevo.webviewlogger.data.DefaultWebViewLogsRepository
import kz.albevo.webviewlogger.data.DefaultWebViewLoggingUrlsProvider
import kz.albevo.webviewlogger.domain.WebViewLoggingUrlsProvider
import kz.albevo.webviewlogger.domain.WebViewLogsDataSource
import kz.albevo.webviewlogger.domain.WebViewLogsRepository
import kz.albevo.webviewlogger.presentation.WebViewLogsRouter
import kz.albevo.webviewlogger.presentation.compose.WebViewLogsViewModel
import kz.albevo.webviewlogger.presentation.controller.DefaultWebViewLoggingController
import kz.albevo.webviewlogger.presentation.controller.WebViewLoggingController
import kz.albevo.webviewlogger.presentation.details.WebViewLogDetailsRouter
import kz.albevo.webviewlogger.presentation.details.WebViewLogDetailsViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

private const val EMPTY_STRING = ""

internal class WebLogsModule {

    /**
     * Default arguments let a caller build the module with no endpoint and no URL lists.
     */
    fun create(
        webViewEndpoint: Scope.() -> String = { EMPTY_STRING },
        availableUrls: Array<String> = emptyArray(),
        elementsOfNonLoggableUrls: Array<String> = emptyArray()
    ): Module = module {
        factory<WebViewLoggingController> {
            DefaultWebViewLoggingController(get())
        }

        factory<WebViewLogsRepository> { DefaultWebViewLogsRepository(get()) }
        // Declared as single, so every repository the factory above creates shares one data source
        // instance while the module is loaded.
        single<WebViewLogsDataSource> { DefaultWebViewLogsDataSource() }

        viewModel { WebViewLogsViewModel(get()) }
        // The caller must pass the log id as an injection parameter, for example through
        // parametersOf, or resolution fails.
        viewModel { (logId: String) ->
            WebViewLogDetailsViewModel(
                urlFromLog = logId,
                repository = get()
            )
        }

        factory { WebViewLogDetailsRouter() }
        factory { WebViewLogsRouter() }


        factory<WebViewLoggingUrlsProvider> {
            DefaultWebViewLoggingUrlsProvider(
                httpEndpoint = webViewEndpoint.invoke(this),
                availableUrls = availableUrls,
                elementsOfNonLoggableUrls = elementsOfNonLoggableUrls
            )
        }

    }

}
