/*
 * Background WorkManager job that subscribes the current push token and then checks it. Its facade
 * and Crashlytics logger come lazily from Koin through inject, and all of the work runs on the IO
 * dispatcher. Progress is logged to Crashlytics before and after the two calls.
 */
package kz.albevo.pushsubscriber.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kz.albevo.crashlytics.Crashlytics
import kz.albevo.pushsubscriber.domain.PushTokenFacade
import kz.albevo.sdk.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Log tag of this worker.
 */
private val TAG: String = Logger.makeLogTag("PushSubscribeWork")

internal class PushSubscribeWork(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {
    private val pushTokenFacade: PushTokenFacade by inject()
    private val crashlytics: Crashlytics by inject()
    private val ioContext: CoroutineContext = Dispatchers.IO

    override suspend fun doWork(): Result = withContext(ioContext) {
        crashlytics.log("$TAG onDoWork")
        pushTokenFacade.subscribe()
        // Runs after subscribe, so the check sees whatever token state subscribe left.
        pushTokenFacade.check()
        crashlytics.log("$TAG onDoWork complete")
        // Success is returned once both calls return; exceptions from the facade are not caught
        // here.
        Result.success()
    }
}
