/*
 * Configures push token subscription with fixed job ids, version and store data, and lambdas that
 * resolve the API Retrofit, auth and analytics from Koin.
 */
package kz.dalbebex.di

import android.os.Build
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.network.model.Auth
import kz.albevo.pushsubscriber.data.model.JobIdConfig
import kz.albevo.pushsubscriber.data.model.PushTokenConfig
import kz.albevo.pushsubscriber.data.model.VersionConfig
import kz.albevo.pushsubscriber.di.PushTokenModule
import kz.albevo.sdk.util.Settings
import kz.dalbebex.BuildConfig
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Android version codes are positive, so -1 marks that no installed version was stored.
 */
private const val DEFAULT_APP_VERSION = -1

val pushTokenModule: Module = PushTokenModule().create(
    jobIdConfig = {
        JobIdConfig(
            checkJobId = 2,
            subscribeJobId = 1,
            refreshJobId = 5
        )
    },
    pushTokenConfig = {
        PushTokenConfig(
            versionConfig = VersionConfig(
                applicationVersion = BuildConfig.VERSION_CODE,
                applicationVersionName = BuildConfig.VERSION_NAME,
                storedApplicationVersion = get<Settings.Editor>().getInt(
                    "installed_app_version",
                    DEFAULT_APP_VERSION
                ),
                deviceOsVersion = Build.VERSION.SDK_INT.toString()
            ),
            storeType = "playmarket"
        )
    },
    apiRetrofit = {
        get(qualifier = named("api_retrofit_2"))
    },
    userAuth = {
        get<Auth>()
    },
    analyticsFacade = {
        get<AnalyticsFacade>()
    }

)
