package kz.dalbebex.di

import kz.albevo.devoptions.DebugModule
import kz.albevo.devoptions.notification.DevOptionsNotificationConfig
import kz.albevo.devoptions.notification.DevSettingsRouter
import kz.albevo.devoptions.identifiers.domain.repository.XPhoneIDRepository
import kz.dalbebex.R
import kz.dalbebex.devsettings.data.DalbebexXPhoneIDRepository
import kz.dalbebex.devsettings.ui.DefaultDevSettingsRouter
import kz.dalbebex.utils.InstallationId
import org.koin.core.module.Module

// The first parameter of create() keeps its default value.
val debugModule: Module = DebugModule().create(
    xPhoneIDRepository = { DalbebexXPhoneIDRepository(get<InstallationId>()) as XPhoneIDRepository },
    notificationConfig = {
        DevOptionsNotificationConfig(
            router = DefaultDevSettingsRouter() as DevSettingsRouter,
            notificationSmallIconRes = R.drawable.ic_dalbebex_notification,
        )
    },
)
