/*
 * Reports advert views and phone-number views to a microservice from coroutines on the io context
 * of the given scope. Each advert view is posted at once as a single-entry map, and any failure is
 * dropped. Phone views instead collect advert ids in a SharedPreferences string set. That set is
 * flushed in one batch once more than three minutes have passed since the last successful push. An
 * "ok" status clears the set and stamps the push time, while other results only log. sMutex
 * serializes every read and write of the stored set and timestamp.
 */
package kz.dalbebex.advert.details.data.repository

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.getStringSetNotNull
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.details.domain.repository.AdvertViewCountRepository
import kz.dalbebex.api.ms.MSViewsResult
import kz.dalbebex.api.ms.MicroserviceApi
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.CoroutineContextProvider

private val TAG = Logger.makeLogTag("DefaultAdvertViewCountRepository")

/**
 * Formatted per advert id, each key is sent with the count 1.
 */
private const val ADVERT_VIEWS_FMT = "nb_views[%s]"
private const val PHONE_VIEWS_FMT = "nb_phone_views[%s]"

/**
 * Stored as a set, so repeated phone views of one advert count once per batch.
 */
private const val PHONE_ADVERTS_SET_KEY = "phone_advertisements_set"
/**
 * When missing, it defaults to 0, so the first phone view is always treated as due for pushing.
 */
private const val LAST_PUSH_TIMESTAMP = "last_push_timestamp"

class DefaultAdvertViewCountRepository(
    private val msApi: MicroserviceApi,
    private val sharedPreferences: SharedPreferences,
    private val exceptionFactory: AbstractExceptionFactory,
    private val contextProvider: CoroutineContextProvider,
    private val externalScope: CoroutineScope = GlobalScope
) : AdvertViewCountRepository {

    /**
     * JVM monitors are reentrant, so helpers that lock again while sendAdvertPhoneViewed holds it
     * do not deadlock.
     */
    private val sMutex = Any()

    /**
     * 180000 ms.
     */
    private val sendViewPeriod = TimeUnit.MINUTES.toMillis(3) // once per 3 minutes

    override fun sendAdvertPhoneViewed(advertId: String) {
        externalScope.launch(contextProvider.io) {
            synchronized(sMutex) {
                // The stored set is copied into a new mutable set before the id is added.
                val advertisements =
                    sharedPreferences.getStringSetNotNull(PHONE_ADVERTS_SET_KEY, emptySet()).toMutableSet()
                        .also { it.add(advertId) }
                sharedPreferences.edit().putStringSet(PHONE_ADVERTS_SET_KEY, advertisements).apply()
                // The network push runs while the lock is held, so concurrent phone-view calls
                // wait for it.
                if (isTimeToSendViews()) {
                    pushAdvertViewsToServer()
                }
            }
        }
    }

    override fun sendAdvertViewed(advertId: String) {
        externalScope.launch(contextProvider.io) {
            // runCatching discards any exception, and the response is never inspected.
            runCatching {
                msApi.postAdvertViews(mapOf(ADVERT_VIEWS_FMT.format(advertId) to 1)).execute()
            }
        }
    }

    /**
     * Runs only after an "ok" push. A failed push keeps both the set and the old timestamp, so the
     * next phone view retries.
     */
    private fun cleanViewsData() {
        synchronized(sMutex) {
            clear()
            setLastPush()
        }
    }

    private fun getViews(): Map<String, Int> {
        synchronized(sMutex) {
            // For example, the ids {"12","34"} become {"nb_phone_views[12]"=1,
            // "nb_phone_views[34]"=1}.
            val advertsSet = sharedPreferences.getStringSetNotNull(PHONE_ADVERTS_SET_KEY, emptySet()).toTypedArray()
            return advertsSet.associate {
                PHONE_VIEWS_FMT.format(it) to 1
            }
        }
    }

    private fun setLastPush() {
        synchronized(sMutex) {
            sharedPreferences.edit().putLong(LAST_PUSH_TIMESTAMP, System.currentTimeMillis()).apply()
        }
    }

    private fun clear() {
        synchronized(sMutex) {
            // Putting null removes the key, so the next read falls back to the empty default.
            sharedPreferences.edit().putStringSet(PHONE_ADVERTS_SET_KEY, null).apply()
        }
    }

    private fun isTimeToSendViews(): Boolean {
        synchronized(sMutex) {
            val timestampLast = sharedPreferences.getLong(LAST_PUSH_TIMESTAMP, 0L)
            // The comparison is strict, so exactly 180000 ms after the last push is not yet due.
            return System.currentTimeMillis() - timestampLast > sendViewPeriod
        }
    }

    private fun pushAdvertViewsToServer() {
        val views = getViews()

        val response = msApi.postAdvertViews(views).executeSafely(exceptionFactory)
        if (response is Response.Success) {
            // Any status other than "ok" is only logged. The collected ids stay for the next
            // attempt.
            if (response.result.status == "ok") {
                cleanViewsData()
            } else {
                Logger.e(TAG, response.toString())
            }
        } else
            if (response is Response.Error) {
                Logger.e(TAG, response.error.toString())
            }

    }

}
