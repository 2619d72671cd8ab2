/*
 * Builds a Koin module whose two factories return a new WebViewAvailabilityProvider and whatever
 * the caller's lambda builds, on each lookup.
 */
package kz.albevo.webview_utils.di

import kz.albevo.webview_utils.domain.WebViewHeadersRepository
import kz.albevo.webview_utils.presentation.WebViewAvailabilityProvider
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

class WebViewUtilsModule {
    fun create(webViewHeadersRepository: Scope.() -> WebViewHeadersRepository): Module {
        return module {
            factory { WebViewAvailabilityProvider() }
            // The lambda runs with Koin's Scope as receiver, so it can resolve its own
            // dependencies with get().
            factory { webViewHeadersRepository() }
        }
    }
}
