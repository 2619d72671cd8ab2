package kz.dalbebex.web.di

import kz.albevo.webviewlogger.di.WebLogsModule
import kz.dalbebex.web.dalbebexUrls
import kz.dalbebex.web.elementsOfNonLoggableUrls

/**
 * The endpoint is a lambda, so the Koin property is read when the module resolves it, not at
 * declaration.
 */
val webLogsModule = WebLogsModule().create(
    webViewEndpoint = {
        // Адрес для отправки логов WebView берётся из свойств Koin
        getProperty<String>("web_view_endpoint_url")
    },
    availableUrls = dalbebexUrls,
    elementsOfNonLoggableUrls = elementsOfNonLoggableUrls
)
