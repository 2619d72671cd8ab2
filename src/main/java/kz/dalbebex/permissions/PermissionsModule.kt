package kz.dalbebex.permissions

import kz.albevo.permissions.di.permissionsModule
import kz.albevo.sdk.util.Settings
import org.koin.core.module.Module

// The permissions library reads its settings editor through this provider.
val permissionsModule: Module = permissionsModule({
    // Resolved from the Koin graph each time the library calls the provider.
    get<Settings.Editor>()
})
