/*
 * Registers Koin factories for the current-location screen, so each lookup builds a new
 * CurrentLocationViewModel or CurrentLocationRouter.
 */
package kz.dalbebex.di

import android.Manifest
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.message.permissions.domain.PermissionRepository
import kz.dalbebex.currentlocation.presentation.CurrentLocationRouter
import kz.dalbebex.currentlocation.presentation.CurrentLocationViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val currentLocationModule: Module = module {
    factory {
        // The view model is given both the fine and the coarse location permission keys, along
        // with the repository and analytics facade resolved from Koin.
        CurrentLocationViewModel(
            permissionKeys = listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ),
            permissionRepository = get<PermissionRepository>(),
            analyticsFacade = get<AnalyticsFacade>(),
        )
    }

    factory { CurrentLocationRouter() }
}
