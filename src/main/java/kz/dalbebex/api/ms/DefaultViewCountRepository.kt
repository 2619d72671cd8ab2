/*
 * Records the ids of adverts whose phone was viewed in a SharedPreferences string set and, once
 * more than three minutes have passed since the last confirmed upload, posts them to the
 * microservice API. addAdvertPhoneViewed is the entry point: it stores the id, then checks the
 * stored timestamp and may start a push. The push runs in externalScope, does the network call on
 * the io context and handles the reply on main. Only an "ok" status clears the set and restarts
 * the period. Every preference read and write goes through one lock.
 */
package kz.dalbebex.api.ms

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.getStringSetNotNull
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.CoroutineContextProvider

/**
 * Repository that:
 * - Persists viewed advert phones locally.
 * - Sends collected views to the server once the send period has passed.
 *
 */
internal class DefaultViewCountRepository(
    private val msApi: MicroserviceApi,
    private val sharedPreferences: SharedPreferences,
    private val exceptionFactory: AbstractExceptionFactory,
    private val contextProvider: CoroutineContextProvider,
    private val externalScope: CoroutineScope = GlobalScope
) {
    /**
     * Lock for all preference access. Kotlin's synchronized is reentrant, so nested calls such as
     * cleanViewsData into clear, or addAdvertPhoneViewed into isTimeToSendViews, do not block
     * themselves.
     */
    private val sMutex = Any()
    private val sendViewPeriod = TimeUnit.MINUTES.toMillis(3)

    fun addAdvertPhoneViewed(advertId: String) = synchronized(sMutex) {
        var advertsSet = sharedPreferences.getStringSetNotNull(PHONE_ADVERTS_KEY, hashSetOf())

        // Works on a copy of the stored set. Adding an id that is already there leaves the set
        // unchanged.
        advertsSet = advertsSet.toMutableSet().also { it.add(advertId) }
        sharedPreferences.edit().putStringSet(PHONE_ADVERTS_KEY, advertsSet).apply()

        // The push is launched asynchronously, so this returns before the upload finishes.
        if (isTimeToSendViews()) pushAdvertViewsToServer()
    }

    /**
     * Called only after the server answers "ok". It empties the set and stamps the current time,
     * which starts a new three-minute wait.
     */
    private fun cleanViewsData() = synchronized(sMutex) {
        clear()
        setLastPush()
    }

    @VisibleForTesting
    internal fun getViews(): Map<String, Int> = synchronized(sMutex) {
        sharedPreferences.getStringSetNotNull(PHONE_ADVERTS_KEY, hashSetOf())
            .map { String.format(PHONE_VIEWS, it) to 1 }
            .toMap()
    }

    private fun setLastPush() = synchronized(sMutex) {
        sharedPreferences.edit().putLong(LAST_PUSH_TIMESTAMP, System.currentTimeMillis()).apply()
    }

    private fun clear() = synchronized(sMutex) {
        sharedPreferences.edit().putStringSet(PHONE_ADVERTS_KEY, null).apply()
    }

    private fun isTimeToSendViews(): Boolean = synchronized(sMutex) {
        val lastPush = sharedPreferences.getLong(LAST_PUSH_TIMESTAMP, 0L)
        // With no stored timestamp, lastPush is 0, so the first call sends. The comparison is
        // strict, so exactly 180000 ms does not send.
        System.currentTimeMillis() - lastPush > sendViewPeriod
    }

    private fun pushAdvertViewsToServer() {
        externalScope.launch(contextProvider.main) {
            val response = withContext(contextProvider.io) {
                msApi.postAdvertViews(getViews()).executeSafely(exceptionFactory)
            }

            when (response) {
                is Response.Success -> {
                    // On any other status, and on errors, the set and the timestamp are kept. The
                    // next add then tries the push again.
                    if (response.result.status == "ok") {
                        cleanViewsData()
                    } else {
                        Logger.e(TAG, response.toString())
                    }
                }

                is Response.Error -> Logger.e(
                    TAG,
                    response.error.toString()
                )
            }
        }
    }
}
