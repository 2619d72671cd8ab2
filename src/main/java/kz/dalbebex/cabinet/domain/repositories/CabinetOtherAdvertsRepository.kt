/*
 * Source of the list of BFF result items, loaded on a worker thread, and of per-kind component
 * templates readable from any thread.
 */
package kz.dalbebex.cabinet.domain.repositories

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import kz.albevo.bff.components.BffComponentModel
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.api.response.Response

interface CabinetOtherAdvertsRepository {
    @WorkerThread
    fun getData(): Response<List<BffResultsItem>>

    @AnyThread
    fun getTemplate(kind: String): BffComponentModel?
}
