/*
 * Supplies StartMessageSendUseCase through a Koin factory that wraps
 * DefaultStartMessageSendUseCase.
 */
package kz.albevo.message.di

import androidx.work.WorkManager

import kz.albevo.message.data.DefaultStartMessageSendUseCase
import kz.albevo.message.domain.StartMessageSendUseCase

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module

fun Module.startMessageSendUseCase() {
    factory<StartMessageSendUseCase> {
        // Requires the Koin Android context; WorkManager is passed first, followed by three
        // dependencies resolved by type.
        val workManager = WorkManager.getInstance(androidApplication())
        DefaultStartMessageSendUseCase(
            workManager,
            get(),
            get(),
            get()
        )
    }
}
