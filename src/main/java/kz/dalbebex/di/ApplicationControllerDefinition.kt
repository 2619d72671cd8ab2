/*
 * Assembles the ApplicationController for Koin as a DefaultApplicationController. It wires in push
 * token work, the settings editor, message init, send and cache-cleanup use cases, app store init,
 * user properties, the notification channel creator, the logger, billing lifecycle and the dev
 * options notification. All thirteen come from the same Scope, so each must be registered before
 * this definition is first resolved.
 */
package kz.dalbebex.di

import kz.albevo.appstore.domain.usecase.init.InitAppStoreUseCase
import kz.albevo.devoptions.notification.DevOptionsNotificationController
import kz.albevo.grafanalogger.domain.GrafanaLogger
import kz.albevo.mergen.domain.usecase.MergenCreateUseCase
import kz.albevo.message.domain.MessageInitializeUseCase
import kz.albevo.message.domain.RemoveCachedFilesUseCase
import kz.albevo.message.domain.StartMessageSendUseCase
import kz.albevo.message.domain.StopMessageSendUseCase
import kz.albevo.payments.presentation.billing.BillingClientLifecycle
import kz.albevo.push.channel.PushNotificationChannelCreator
import kz.albevo.pushsubscriber.services.PushTokenWorkController
import kz.albevo.sdk.util.Settings
import kz.dalbebex.analytics.domain.UserPropertySender
import kz.dalbebex.launcher.ApplicationController
import kz.dalbebex.launcher.DefaultApplicationController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Function2<Scope, ParametersHolder, T> matches Koin's Scope.(ParametersHolder) -> T definition
 * type, so the object can be handed to a module directly in place of a lambda.
 */
internal object ApplicationControllerDefinition : Function2<Scope, ParametersHolder, ApplicationController> {
    /**
     * Named arguments are evaluated in the written order, so lookups run top to bottom. If one
     * type is missing, Koin throws there and the later dependencies are never resolved.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ApplicationController =
        DefaultApplicationController(
            pushTokenWorkController = scope.get<PushTokenWorkController>(),
            settingsEditor = scope.get<Settings.Editor>(),
            messageInitializeUseCase = scope.get<MessageInitializeUseCase>(),
            initAppStoreUseCase = scope.get<InitAppStoreUseCase>(),
            userPropertySender = scope.get<UserPropertySender>(),
            pushNotificationChannelCreator = scope.get<PushNotificationChannelCreator>(),
            grafanaLogger = scope.get<GrafanaLogger>(),
            createMergenUseCase = scope.get<MergenCreateUseCase>(),
            startSendMessagesUseCase = scope.get<StartMessageSendUseCase>(),
            stopSendMessagesUseCase = scope.get<StopMessageSendUseCase>(),
            billingClientLifecycle = scope.get<BillingClientLifecycle>(),
            removeCachedFilesUseCase = scope.get<RemoveCachedFilesUseCase>(),
            devOptionsNotificationController = scope.get<DevOptionsNotificationController>()
        )
}
