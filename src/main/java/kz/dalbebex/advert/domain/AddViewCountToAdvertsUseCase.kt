/*
 * Fetches view counts for a batch of adverts in one request and writes them onto each non-archived
 * advert in place, so the passed list is changed and nothing is returned.
 */
package kz.dalbebex.advert.domain

import kz.albevo.sdk.api.models.NbViewsResponse
import kz.albevo.sdk.api.models.jsonparsing.JsonAPIParser
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.ms.MicroserviceApi
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.toStringOrNull

private const val COMMA = ","

class AddViewCountToAdvertsUseCase(
    private val msApi: MicroserviceApi,
    private val exceptionFactory: AbstractExceptionFactory,
) {

    fun execute(adverts: List<Advert>) {
        if (adverts.isEmpty()) return

        // Ids are sent as one comma-joined string, so ids "12" and "34" become "12,34".
        val advertIds = adverts.joinToString(separator = COMMA) { it.id }
        val call = msApi.getAdvertViewsCount(advertIds)

        val response = call.executeSafely(exceptionFactory)

        // A non-success response leaves every advert unchanged.
        if (response !is Response.Success) return

        val data: NbViewsResponse = JsonAPIParser.parseNbViewsData(response.result)
        for (advert in adverts) {
            if (advert.isArchived) continue

            // Adverts missing from the response or with a null count keep their previous value.
            data.getNbViewsFor(advert.id)?.nbViews.toStringOrNull()?.let {
                advert.setViewsCount(it)
            }
        }
    }
}
