/*
 * Declares how region data is read: full lists, countries, popular cities, parent and child
 * chains, text search, a city's districts with microdistricts, and lookups by id. The use cases in
 * this package call the sdk-Response methods and loadRegions, and branch on Success or Error.
 */
package kz.dalbebex.region.domain.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.objects.Region
import kz.dalbebex.api.response.Response as DalbebexResponse

/**
 * Two result styles coexist: the upper methods return the sdk Response with a typed error, while
 * the later overloads return the Dalbebex api Response.
 */
interface RegionRepository {
    fun getRegions(): Response<List<Region>, IllegalStateException>
    fun getParentRegions(regionId: String): Response<List<Region>, IllegalStateException>
    fun getCountries(): Response<List<Region>, IllegalStateException>
    fun getPopularCities(): Response<List<Region>, IllegalStateException>
    fun getChildRegions(parentId: String): Response<List<Region>, IllegalStateException>
    /**
     * excludedRegionTypes defaults to null, and SearchRegionsUseCase passes its own value through
     * unchanged.
     */
    fun searchRegions(
        query: String,
        parentId: String?,
        excludedRegionTypes: List<String>? = null
    ): Response<List<Region>, IllegalStateException>
    fun getDalbebexAgentAvailableRegionIds(): Response<List<String>, Exception>
    fun getDistrictsWithMicroDistricts(cityId: String): Response<List<Region>, Exception>
    fun searchDistrictsWithMicroDistricts(
        cityId: String,
        query: String
    ): Response<List<Region>, Exception>
    fun getRegionNames(regionIds: List<String>?): Response<String, Exception>
    /**
     * Returns nothing, so a caller can judge the reload only by reading again;
     * LoadParentRegionsUseCase re-reads its source right after this call.
     */
    fun loadRegions()

    fun getRegionById(id: Long): DalbebexResponse<Region?>
    fun getRegionById(id: String): DalbebexResponse<Region?>
    fun getDefaultRegion(): DalbebexResponse<Region?>
    fun getParentRegionIds(id: String): DalbebexResponse<List<String>>
    /**
     * Overloads the parameterless getRegions by taking a search string and returning the Dalbebex
     * api Response instead.
     */
    fun getRegions(searchString: String): DalbebexResponse<List<Region>>
    fun hasChildRegions(parentId: Long): DalbebexResponse<Boolean>
    fun getChildRegions(parentId: String, parentName: String): DalbebexResponse<List<Region>>
    fun getFullRegionById(regionId: String, parentRegionId: String): DalbebexResponse<String?>
}
