/*
 * Repository contract for storage data, advert counters and error notifications: counters come
 * from a suspend call, a separate setter toggles their cache, and error observers are added and
 * removed in pairs.
 */
package kz.dalbebex.cabinet.domain.repositories

import androidx.annotation.WorkerThread
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.cabinet.adverts.domain.model.StorageData
import kz.dalbebex.cabinet.domain.model.AdvertCounters
import kz.dalbebex.utils.observer.Observer

interface ProfileRepository {

    fun getStoragesData(): Response<List<StorageData>, Exception>

    @WorkerThread
    suspend fun getAdvertCounters(): AdvertCounters

    fun setAdvertCountersCacheEnabled(isCacheEnabled: Boolean)

    fun subscribeForErrorMessage(subscriber: Observer<ResponseException>)

    fun unsubscribeForErrorMessage(subscriber: Observer<ResponseException>)
}
