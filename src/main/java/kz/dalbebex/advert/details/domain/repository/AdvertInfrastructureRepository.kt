/*
 * Declares non-suspending lookups of infrastructure categories, keyed either by advert id or by
 * complex id.
 */
package kz.dalbebex.advert.details.domain.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory

interface AdvertInfrastructureRepository {

    /**
     * Results come wrapped in Response, whose second type argument fixes the error type as
     * Exception.
     */
    fun getAdvertInfrastructure(advertId: String): Response<List<AdvertInfrastructureCategory>, Exception>

    fun getComplexInfrastructure(complexId: String): Response<List<AdvertInfrastructureCategory>, Exception>
}
