/*
 * Creates WebRouter with its web view URL read from the Koin property "web_view_endpoint_url".
 */
package kz.dalbebex.di

import kz.dalbebex.web.WebRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WebRouterDefinition : Function2<Scope, ParametersHolder, WebRouter> {
  override fun invoke(scope: Scope, params: ParametersHolder): WebRouter {
    // Koin throws if that property was not loaded before this definition is resolved.
    return WebRouter(webViewUrl = scope.getProperty("web_view_endpoint_url"))
  }
}
