/*
 * Implements ComplexSearchRepository with the same steps in every method. It builds the Call from
 * the network data source, runs it through executeSafely with the shared exceptionFactory to get a
 * Response of the body or an Exception, and then maps the body with the matching injected mapper.
 * The repository keeps no other state, so calls are independent and can come in any order.
 */
package kz.dalbebex.complex.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.details.data.mappers.AdvertPhonesMapper
import kz.dalbebex.advert.details.domain.model.AdvertPhones
import kz.dalbebex.complex.data.mappers.ApiComplexMapMapper
import kz.dalbebex.complex.data.mappers.ApiComplexMapSearchMapper
import kz.dalbebex.complex.data.mappers.ApiComplexSearchMapper
import kz.dalbebex.complex.data.model.toComplex
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.domain.model.ComplexMap
import kz.dalbebex.complex.domain.model.ComplexMapSearch
import kz.dalbebex.complex.domain.model.ComplexSearch
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.Complex

internal class DefaultComplexSearchRepository(
    private val complexNetworkDataSource: ComplexNetworkDataSource,
    private val exceptionFactory: AbstractExceptionFactory,
    private val apiComplexSearchMapper: ApiComplexSearchMapper,
    private val apiComplexMapSearchMapper: ApiComplexMapSearchMapper,
    private val apiComplexMapMapper: ApiComplexMapMapper,
    private val advertPhonesMapper: AdvertPhonesMapper
): ComplexSearchRepository {

    /**
     * The filter map is forwarded unchanged, so any key and value the caller sets goes into the
     * query string as is.
     */
    override fun getComplexAdvertList(queryParameters: Map<String, String>): Response<ComplexSearch, Exception> {
        return complexNetworkDataSource.getComplexList(queryParameters).executeSafely(exceptionFactory)
            .map { apiComplexSearchMapper.map(it) }
    }

    /**
     * Values are typed Any so that non-string filters can be passed, which is why the data source
     * declares its map with suppressed wildcards.
     */
    override fun getMapComplexList(queryParameters: Map<String, Any>): Response<ComplexMapSearch, Exception> {
        return complexNetworkDataSource.getMapComplexList(queryParameters)
            .executeSafely(exceptionFactory)
            .map { apiComplexMapSearchMapper.map(it) }
    }

    override fun getComplexMap(id: String): Response<ComplexMap, Exception> {
        return complexNetworkDataSource.getComplexMap(id).executeSafely(exceptionFactory)
            .map { apiComplexMapMapper.map(it) }
    }

    /**
     * toComplex can return null, so mapNotNull drops those entries. For example, five entries of
     * which two convert to null give a list of three.
     */
    override fun getMapComplexes(regionId: String): Response<List<Complex>, Exception> {
        // Entries that cannot be converted to a Complex are skipped
        return complexNetworkDataSource.getMapComplexes(regionId)
            .executeSafely(exceptionFactory)
            .map { list -> list.mapNotNull { it.toComplex() } }
    }

    /**
     * The complex id is sent as the "id" parameter of the phones endpoint.
     */
    override fun getComplexAdvertPhones(
        complexId: String
    ): Response<AdvertPhones, Exception> {
        // The result reuses the advert phone mapper, so complex phones come back in the same
        // AdvertPhones model as advert phones.
        return complexNetworkDataSource.getComplexPhones(complexId).executeSafely(exceptionFactory)
            .map { advertPhonesMapper.map(it) }
    }
}
