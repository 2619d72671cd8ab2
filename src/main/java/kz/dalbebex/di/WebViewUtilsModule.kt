/*
 * Creates the web view utilities module with a Dalbebex headers repository built from a headers
 * repository that Koin resolves.
 */
package kz.dalbebex.di

import kz.albevo.webview_utils.di.WebViewUtilsModule
import kz.dalbebex.web.data.DalbebexWebViewHeadersRepository

val webViewUtilsModule = WebViewUtilsModule().create {
    DalbebexWebViewHeadersRepository(
        headersRepository = get(),
    )
}
