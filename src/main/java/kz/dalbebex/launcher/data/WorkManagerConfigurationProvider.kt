package kz.dalbebex.launcher.data

import android.util.Log

import androidx.work.Configuration

/**
 * WorkManager's configuration for the app. The workers are KoinComponents and take their
 * dependencies from Koin, so WorkManager's default factory builds them.
 */
class WorkManagerConfigurationProvider {

    fun getWorkManagerConfiguration(): Configuration = Configuration.Builder()
        .setMinimumLoggingLevel(Log.INFO)
        .build()
}
