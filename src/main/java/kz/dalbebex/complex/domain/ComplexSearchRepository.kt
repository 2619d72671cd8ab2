/*
 * Declares the data operations for complex search: adverts by string query map, phones for one
 * complex, map search with a query map of any values, map complexes by region and map data by id,
 * each returning a Response of result or Exception.
 */
package kz.dalbebex.complex.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.details.domain.model.AdvertPhones
import kz.dalbebex.complex.domain.model.ComplexMap
import kz.dalbebex.complex.domain.model.ComplexMapSearch
import kz.dalbebex.complex.domain.model.ComplexSearch
import kz.dalbebex.objects.Complex

interface ComplexSearchRepository {

    fun getComplexAdvertList(queryParameters: Map<String, String>): Response<ComplexSearch, Exception>
    fun getComplexAdvertPhones(complexId: String): Response<AdvertPhones, Exception>
    fun getMapComplexList(queryParameters: Map<String, Any>): Response<ComplexMapSearch, Exception>
    fun getMapComplexes(regionId: String): Response<List<Complex>, Exception>
    fun getComplexMap(id: String): Response<ComplexMap, Exception>
}
