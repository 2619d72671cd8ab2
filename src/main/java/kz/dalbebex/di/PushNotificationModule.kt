/*
 * Takes the library push notification module and adds the local channel bindings to it. The
 * channel creator gets the application context and a resolved config provider. The provider wraps
 * an injected dependency, and the config factory gets the application and a fixed app name.
 */
package kz.dalbebex.di

import kz.albevo.push.channel.DefaultPushNotificationChannelCreator
import kz.albevo.push.channel.PushNotificationChannelConfigFactory
import kz.albevo.push.channel.PushNotificationChannelConfigProvider
import kz.albevo.push.channel.PushNotificationChannelCreator
import kz.albevo.pushnotification.di.PushNotificationModule
import kz.dalbebex.push.channel.DalbebexPushNotificationChannelConfigProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module

/**
 * apply adds these definitions to the module returned by create, so they sit alongside the
 * library's own bindings.
 */
val pushNotificationModule: Module = PushNotificationModule().create(projectNumber = "GOOGLE_PROJECT_NUMBER").apply {

    // Each lookup builds a new creator, and the second get() resolves by the constructor's
    // parameter type.
    factory<PushNotificationChannelCreator> { DefaultPushNotificationChannelCreator(applicationContext = androidApplication(), get()) }

    factory<PushNotificationChannelConfigProvider> {
        DalbebexPushNotificationChannelConfigProvider(
            get()
        )
    }

    // The package name, fixed rather than read from the application, prefixes the channel ids.
    factory {
        val application = androidApplication()
        PushNotificationChannelConfigFactory(application, appName = "kz.dalbebex")
    }
}
