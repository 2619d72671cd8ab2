/*
 * Runs a push-token check as a one-time background job: doWork switches to the IO dispatcher, logs
 * its start to crashlytics, calls pushTokenFacade.check() and logs completion.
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

private val LOG_TAG = Logger.makeLogTag("PushTokenCheckWork")

/**
 * Background [CoroutineWorker] that checks a push token.
 */
internal class PushTokenCheckWork(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {
    // Both dependencies are resolved lazily from Koin on first access, so Koin must provide them
    // before doWork runs.
    private val pushTokenFacade: PushTokenFacade by inject()
    private val crashlytics: Crashlytics by inject()
    private val ioContext: CoroutineContext = Dispatchers.IO

    override suspend fun doWork(): Result = withContext(context = ioContext) {
        crashlytics.log("$LOG_TAG onDoWork")
        pushTokenFacade.check()
        crashlytics.log("$LOG_TAG onDoWork complete")
        // Success is returned once check() returns; an exception from check() propagates out of
        // doWork instead.
        return@withContext Result.success()
    }
}
