/*
 * Builds a Koin module that wires the permissions feature together. One
 * DefaultPermissionController is built from the caller's settings editor and retry period, then
 * offered under both PermissionRequester and PermissionController, so both share its state.
 * Push-permission storage types are factories and are rebuilt on each request.
 */
package kz.albevo.permissions.di

import java.util.concurrent.TimeUnit

import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.controller.DefaultPermissionController
import kz.albevo.permissions.controller.DefaultWorkerManager
import kz.albevo.permissions.controller.PermissionController
import kz.albevo.permissions.controller.checker.DefaultPermissionChecker
import kz.albevo.permissions.data.PushNotificationPermissionDataSource
import kz.albevo.permissions.domain.DefaultPushNotificationPermissionRepository
import kz.albevo.permissions.domain.PushNotificationPermissionRepository
import kz.albevo.permissions.worker.PermissionSettingsRouter
import kz.albevo.sdk.util.Settings

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
 */
private val DEFAULT_REQUEST_PERIOD = TimeUnit.DAYS.toMillis(1)

/**
 * Зависимости модуля разрешений.
 *
 * @param editor [Settings.Editor] для хранилища разрешений.
 * @param retryRequestPeriod Период сброса разрешения. Например, можно сбрасывать каждый день или неделю, если
 * пользователь отказался выдавать разрешение.
 */
fun permissionsModule(
    editor: Scope.() -> Settings.Editor,
    retryRequestPeriod: Scope.() -> Long = { DEFAULT_REQUEST_PERIOD },
): Module = module {
    // The editor and retryRequestPeriod lambdas run once, with this Scope, when the singleton is
    // first resolved.
    single {
        DefaultPermissionController(
            editor = editor(this),
            requestRetryPeriod = retryRequestPeriod(this),
            workerManager = DefaultWorkerManager(androidApplication()),
            permissionChecker = DefaultPermissionChecker(),
        )
    }

    // Returns the existing singleton, so a requester and a controller looked up separately are the
    // same object.
    single<PermissionRequester> {
        get<DefaultPermissionController>()
    }

    single<PermissionController> {
        get<DefaultPermissionController>()
    }

    factory { PermissionSettingsRouter() }

    // Each lookup makes a new data source, but all of them read the same stored value because the
    // preferences file name is fixed.
    factory { PushNotificationPermissionDataSource(androidContext()) }

    factory<PushNotificationPermissionRepository> {
        DefaultPushNotificationPermissionRepository(dataSource = get())
    }
}
