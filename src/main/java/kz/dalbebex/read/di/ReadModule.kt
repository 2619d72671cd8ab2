/*
 * Registers the read screen's dependencies with Koin as factories, so each lookup builds a new
 * instance. The JS callback pulls its mapper and listener from the container, and the two web
 * clients take their listener as a resolution parameter.
 */
package kz.dalbebex.read.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.dalbebex.read.data.mappers.DefaultReadJsEventMapper
import kz.dalbebex.read.domain.mappers.ReadJsEventMapper
import kz.dalbebex.read.presentation.ReadRouter
import kz.dalbebex.read.presentation.ReadViewModel
import kz.dalbebex.read.presentation.callback.DefaultReadWebViewJsCallBack
import kz.dalbebex.read.presentation.callback.ReadWebChromeClientListener
import kz.dalbebex.read.presentation.callback.ReadWebViewClientListener
import kz.dalbebex.read.presentation.callback.ReadWebViewJsCallBack
import kz.dalbebex.read.presentation.client.ReadWebChromeClient
import kz.dalbebex.read.presentation.client.ReadWebViewClient
import kz.dalbebex.read.presentation.listener.ReadJsEventListener
import kz.dalbebex.web.WebViewHeadersFactory
import org.koin.dsl.module

val readModule = module {

    factory { ReadRouter() }

    // The url must be passed as a parameter when the view model is resolved, for example
    // parametersOf(url); a null url is passed on as null.
    factory { (url: String?) ->
        ReadViewModel(
            url = url,
            webViewHeadersFactory = get<WebViewHeadersFactory>(),
        )
    }

    // Bound under the interface type; each lookup needs a resolvable ReadJsEventMapper and
    // ReadJsEventListener, or Koin fails then.
    factory<ReadWebViewJsCallBack> {
        DefaultReadWebViewJsCallBack(
            readJsEventMapper = get<ReadJsEventMapper>(),
            readJsEventListener = get<ReadJsEventListener>(),
        )
    }

    // The listener must be passed with parametersOf when resolving.
    factory { (clientListener: ReadWebViewClientListener) ->
        ReadWebViewClient(clientListener = clientListener)
    }

    // Same as the view client: the chrome listener comes in as a parameter.
    factory { (clientListener: ReadWebChromeClientListener) ->
        ReadWebChromeClient(clientListener = clientListener)
    }

    // Bound to the interface so the callback's get<ReadJsEventMapper>() finds it.
    factory<ReadJsEventMapper> {
        DefaultReadJsEventMapper(objectMapper = get<ObjectMapper>())
    }
}
