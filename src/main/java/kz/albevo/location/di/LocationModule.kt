/*
 * Koin bindings for the location screen; each factory hands every injection a new router or view
 * model.
 */
package kz.albevo.location.di

import android.Manifest
import kz.albevo.location.presentation.LocationRouter
import kz.albevo.location.presentation.viewmodel.LocationViewModel
import org.koin.dsl.module

val locationModule = module {
    factory { LocationRouter() }
    // Four dependencies are resolved from the graph by type, and the permission list holds both
    // fine and coarse location.
    factory {
        LocationViewModel(
            get(),
            get(),
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            get(),
            get()
        )
    }
}
