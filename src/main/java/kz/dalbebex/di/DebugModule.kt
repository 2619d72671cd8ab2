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
val debugModule: Module = DebugModule.create(
    xPhoneIDRepository = { DalbebexXPhoneIDRepository(it.get<InstallationId>()) as XPhoneIDRepository },
    devOptionsNotificationConfig = {
        DevOptionsNotificationConfig(
            devSettingsRouter = DefaultDevSettingsRouter() as DevSettingsRouter,
            notificationIcon = R.drawable.ic_dalbebex_notification,
        )
    },
)
