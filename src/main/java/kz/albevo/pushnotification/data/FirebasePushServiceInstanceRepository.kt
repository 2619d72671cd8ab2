/*
 * Supplies the push-service token to the subscriber domain by blocking on Firebase Messaging tasks
 * and turning any failure into a logged null. getToken wraps the current token in a Response,
 * while updateToken forces a new token by deleting the old one and polling in a bounded,
 * sleep-paced loop. Both public methods are synchronized on the instance, so a fetch never
 * interleaves with an update. Tasks.await refuses the main thread, so callers must run on a
 * background thread.
 */
package kz.albevo.pushnotification.data

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import kz.albevo.pushsubscriber.domain.PushServiceInstanceRepository
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

internal val TAG = Logger.makeLogTag("FirebasePushServiceInstanceRepository")
private const val MAX_UPDATE_ITERATION = 20
private const val FETCH_DELAY_AFTER_FAIL_TIME = 500L
private const val FORCED_UPDATED_ATTEMPT_TIME_ENDED_MESSAGE = "Forced persistent instance fetch attempt times ended"
private const val FIREBASE_EXCEPTION_MESSAGE = "Firebase has not started yet"
private const val SLEEP_FAILED = "sleep failed"

class FirebasePushServiceInstanceRepository() : PushServiceInstanceRepository {

    /**
     * Lazy, so FirebaseMessaging.getInstance is first called on the first token operation, not at
     * construction.
     */
    private val firebaseMessaging: FirebaseMessaging by lazy { FirebaseMessaging.getInstance() }

    @Synchronized
    override fun updateToken() {
        updateFirebaseToken()
    }

    @Synchronized
    override fun getToken(): Response<String, Exception> {
        // Failures are already logged and mapped to null below, so the Error carries a fresh
        // NullPointerException rather than the Firebase cause.
        return getFirebaseTokenOrNull()?.let { Response.Success(it) }
            ?: Response.Error(NullPointerException("token is null"))
    }

    // Deletes the current token once, then polls until a new token is available.
    private fun updateFirebaseToken() {
        var deleteTokenAttemptIsDone = false
        var iterationCount = 0
        // The sleep runs before every attempt, including the first; worst case is 20 passes × 500
        // ms ≈ 10 s of sleeping plus task time.
        do {
            iterationCount++
            safeSleep(FETCH_DELAY_AFTER_FAIL_TIME)
            if (!deleteTokenAttemptIsDone) {
                // Only one successful delete is needed; after a failed delete it is retried on the
                // next pass, and the failure never escapes this loop.
                deleteTokenAttemptIsDone = deleteFirebaseToken()
            }

            if (getFirebaseTokenOrNull() != null) {
                return
            }
        } while (iterationCount < MAX_UPDATE_ITERATION)

        if (iterationCount >= MAX_UPDATE_ITERATION) {
            // Only reached after all passes found no token; the caller gets no signal beyond this
            // log.
            Logger.e(TAG, FORCED_UPDATED_ATTEMPT_TIME_ENDED_MESSAGE)
        }
    }

    private fun getFirebaseTokenOrNull(): String? {
        return try {
            // Blocks until the task finishes; a failed or cancelled task surfaces as an exception
            // and yields null.
            awaitTask(firebaseMessaging.token)
        } catch (e: Exception) {
            Logger.e(TAG, FIREBASE_EXCEPTION_MESSAGE)
            null
        }
    }

    private fun deleteFirebaseToken(): Boolean {
        return try {
            awaitTask(firebaseMessaging.deleteToken())
            true
        } catch (e: Exception) {
            Logger.e(
                TAG,
                FIREBASE_EXCEPTION_MESSAGE
            )
            false
        }
    }

    private fun safeSleep(milis: Long) {
        try {
            Thread.sleep(milis)
        } catch (e: InterruptedException) {
            // The interruption is logged and swallowed, so the polling loop carries on.
            Logger.e(
                TAG,
                SLEEP_FAILED,
                e
            )
        }
    }

    private fun <T> awaitTask(task: Task<T>): T {
        return Tasks.await(task)
    }
}
