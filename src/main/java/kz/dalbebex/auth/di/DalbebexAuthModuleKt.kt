/*
 * Builds the authentication DI module from the app's own implementations. Each argument is a
 * lambda that gets its dependency by calling get on the receiver it is given.
 */
package kz.dalbebex.auth.di

import kz.albevo.authentication.di.authenticationModule
import kz.albevo.authentication.domain.AuthenticationCallback
import kz.dalbebex.auth.termsofuse.presentation.DalbebexTermsOfUseRouterCallback
import kz.dalbebex.bugreport.router.DalbebexReportRouterCallback
import kz.dalbebex.bugreport.router.ReportBugRouter
import kz.dalbebex.utils.Util
import kz.dalbebex.web.WebRouter

val dalbebexAuthModule = authenticationModule(
    authenticationCallback = { it.get<AuthenticationCallback>() },
    reportRouterCallback = { DalbebexReportRouterCallback(it.get<ReportBugRouter>()) },
    termsOfUseCallback = { DalbebexTermsOfUseRouterCallback(webRouter = it.get<WebRouter>()) },
    buildName = { Util.getFlavorName() }
)
