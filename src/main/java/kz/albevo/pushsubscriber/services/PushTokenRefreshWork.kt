/*
 * Refreshes the push token and then checks it as a one-time background job on the IO dispatcher,
 * with crashlytics log lines marking start and completion.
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

private val LOG_TAG = Logger.makeLogTag("PushTokenRefreshWork")

/**
 * Background [CoroutineWorker] that refreshes a push token and then checks it.
 */
internal class PushTokenRefreshWork(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {
    // Injected lazily through Koin, so the facade is first resolved inside doWork.
    private val pushTokenFacade: PushTokenFacade by inject()
    private val crashlytics: Crashlytics by inject()
    private val ioContext: CoroutineContext = Dispatchers.IO

    override suspend fun doWork(): Result = withContext(context = ioContext) {
        crashlytics.log("$LOG_TAG onDoWork")
        // check() runs only after refresh() returns, so the check sees the result of the refresh.
        pushTokenFacade.refresh()
        pushTokenFacade.check()
        crashlytics.log("$LOG_TAG onDoWork complete")
        // Success is reached only if neither facade call throws, and so is the completion log
        // line.
        return@withContext Result.success()
    }
}
