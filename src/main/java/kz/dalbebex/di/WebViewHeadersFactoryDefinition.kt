/*
 * Koin definition for WebViewHeadersFactory. It passes in credential storage, the installation id,
 * locale, A/B test values, phone model and location providers, all resolved by type.
 */
package kz.dalbebex.di

import kz.dalbebex.web.WebViewHeadersFactory
import org.koin.core.definition.Definition

internal val WebViewHeadersFactoryDefinition: Definition<WebViewHeadersFactory> = {
    WebViewHeadersFactory(
        credentialStorage = get(),
        installationId = get(),
        localeRepository = get(),
        abTestValuesProvider = get(),
        phoneModelProvider = get(),
        locationProvider = get()
    )
}
