package kz.albevo.pushsubscriber.services

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kz.albevo.pushsubscriber.data.model.JobIdConfig
import kz.albevo.pushsubscriber.data.model.PushTokenConfig
import kz.albevo.pushsubscriber.domain.model.TokenStatus
import kz.albevo.pushsubscriber.domain.model.TokenWork
import kz.albevo.pushsubscriber.domain.repositories.TokenStatusRepository

class PushTokenWorkController internal constructor(
    private val jobIdConfig: JobIdConfig, private val pushTokenConfig: PushTokenConfig,
    private val tokenStatusRepository: TokenStatusRepository
) {
    fun enqueueTokenWork(context: Context) {
        val isFirstStart = pushTokenConfig.versionConfig.isFirstStart()
        val isVersionIncreased = pushTokenConfig.versionConfig.isVersionIncreased()
        val tokenStatus = tokenStatusRepository.tokenStatus
        // Order matters: a first start enqueues nothing, even when the token is invalid. An
        // invalid status takes priority over a version increase, which takes priority over a plain
        // check.
        when {
            isFirstStart -> {}
            tokenStatus == TokenStatus.Invalid -> enqueueTokenWork(context, TokenWork.Subscribe)
            isVersionIncreased -> enqueueTokenWork(context, TokenWork.Refresh)
            else -> enqueueTokenWork(context, TokenWork.Check)
        }
    }

    /**
     * The unique work name is the job id as a string. With KEEP, a request with that name that is
     * still pending or running makes this new request a no-op, so repeated calls never queue
     * duplicates.
     */
    internal fun enqueueTokenWork(context: Context, tokenWork: TokenWork): Unit = when (tokenWork) {
            TokenWork.Subscribe -> {
                createWorkRequest<PushSubscribeWork>() to jobIdConfig.subscribeJobId
            }
            TokenWork.Refresh -> {
                createWorkRequest<PushTokenRefreshWork>() to jobIdConfig.refreshJobId
            }
            TokenWork.Check -> {
                createWorkRequest<PushTokenCheckWork>() to jobIdConfig.checkJobId
            }
        }.let { (oneTimeWorkRequest, jobId) ->
            WorkManager.getInstance(context)
                .beginUniqueWork(jobId.toString(), ExistingWorkPolicy.KEEP, oneTimeWorkRequest)
                .enqueue()
        }

    /**
     * Builds a one-time request for the worker type T with no constraints or input data.
     */
    private inline fun <reified T : ListenableWorker> createWorkRequest(): OneTimeWorkRequest {
        return OneTimeWorkRequestBuilder<T>().build()
    }
}
