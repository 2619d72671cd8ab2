package kz.dalbebex.launcher

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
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
import kz.dalbebex.core.config.BuildConfigController

/**
 * The flag AppLaunchAnalyticsLogger reads: set on every process start, cleared by the first screen
 * that sends the launch event.
 */
private const val LAUNCH_FROM_APPLICATION = "launch_from_application"

/**
 * Starts the app-wide services on launch and follows the process lifecycle: the message sending
 * loop and the dev options notification run while the app is in the foreground; Grafana logs are
 * flushed when it goes to the background.
 */
class DefaultApplicationController(
    private val pushTokenWorkController: PushTokenWorkController,
    private val settingsEditor: Settings.Editor,
    private val messageInitializeUseCase: MessageInitializeUseCase,
    private val initAppStoreUseCase: InitAppStoreUseCase,
    private val userPropertySender: UserPropertySender,
    private val pushNotificationChannelCreator: PushNotificationChannelCreator,
    private val grafanaLogger: GrafanaLogger,
    private val createMergenUseCase: MergenCreateUseCase,
    private val startSendMessagesUseCase: StartMessageSendUseCase,
    private val stopSendMessagesUseCase: StopMessageSendUseCase,
    private val billingClientLifecycle: BillingClientLifecycle,
    private val removeCachedFilesUseCase: RemoveCachedFilesUseCase,
    private val devOptionsNotificationController: DevOptionsNotificationController,
) : ApplicationController, DefaultLifecycleObserver {

    override fun onAppLaunch(context: Context) {
        settingsEditor.putBoolean(LAUNCH_FROM_APPLICATION, true)
        createMergenUseCase.execute()
        initAppStoreUseCase.execute(BuildConfigController.storeType)
        // Channels exist before any push can be shown or any token work runs.
        pushNotificationChannelCreator.createChannels()
        pushTokenWorkController.enqueueTokenWork(context)
        messageInitializeUseCase.execute()
        removeCachedFilesUseCase.execute()
        billingClientLifecycle.onApplicationStart()
        userPropertySender.sendUserProperty()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        startSendMessagesUseCase.execute()
        devOptionsNotificationController.showNotification()
    }

    override fun onStop(owner: LifecycleOwner) {
        stopSendMessagesUseCase.execute()
        devOptionsNotificationController.clearNotification()
        grafanaLogger.flushLogs()
    }
}
