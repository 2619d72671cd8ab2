/*
 * App store Koin module whose editor and analytics facade are looked up through lambdas.
 */
package kz.dalbebex.di

import kz.albevo.appstore.di.AppStoreModuleFactory
import kz.albevo.sdk.util.Settings
import org.koin.core.module.Module

val appStoreModule: Module =
    AppStoreModuleFactory.create(
        editor = { get<Settings.Editor>() },
        analyticsFacade = { get() }
    )
