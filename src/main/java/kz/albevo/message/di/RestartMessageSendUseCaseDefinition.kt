/*
 * Supplies RestartMessageSendUseCase through a Koin factory built on
 * DefaultRestartMessageSendUseCase.
 */
package kz.albevo.message.di

import androidx.work.WorkManager

import kz.albevo.message.data.DefaultRestartMessageSendUseCase
import kz.albevo.message.domain.RestartMessageSendUseCase

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module

fun Module.restartMessageSendUseCase() {
    factory<RestartMessageSendUseCase> {
        // The application's WorkManager is looked up on each request and passed first, ahead of
        // two dependencies resolved by type.
        val workManager = WorkManager.getInstance(androidApplication())
        DefaultRestartMessageSendUseCase(
            workManager,
            get(),
            get()
        )
    }
}
