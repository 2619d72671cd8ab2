/*
 * Builds the update notifier's Koin module from lambdas that run inside Koin's scope. The SSO
 * interceptor, the locale repository, the request data factory and the endpoint property are
 * resolved when those lambdas run.
 */
package kz.dalbebex.di

import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.updatenotifier.di.UpdateNotifierModule
import kz.dalbebex.api.authorised.SsoMicroserviceInterceptor
import kz.dalbebex.utils.Util
import org.koin.android.ext.koin.androidApplication

/**
 * A fixed package name is supplied instead of one read from the running application.
 */
private const val PACKAGE_NAME = "kz.dalbebex"

val updateAppModule = UpdateNotifierModule().create(
    apiInterceptor = {
        get<SsoMicroserviceInterceptor>()
    },
    appVersionName = {
        Util.getVersionName()
    },
    packageName = {
        PACKAGE_NAME
    },
    isTablet = {
        Util.isTablet(androidApplication())
    },
    apiUrl = {
        getProperty("api_endpoint_url")
    },
    buildName = {
        Util.getFlavorName()
    },
    localRepository = {
        get<LocaleRepository>()
    },
    requestDataFactory = {
        get()
    }
)
