/*
 * Declares region data access with two result styles: the SDK Response with IllegalStateException
 * errors, and the app's kz.dalbebex.api.response.Response. Results are returned directly rather
 * than through callbacks, and the use cases in this package call these methods synchronously.
 * loadRegions returns nothing; LoadParentRegionsUseCase calls it to refill the cache it then reads
 * again.
 */
package kz.dalbebex.region.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.objects.Region

interface RegionRepository {

    fun getRegions(): Response<List<kz.dalbebex.objects.Region>, IllegalStateException>

    fun getRegions(searchString: String): kz.dalbebex.api.response.Response<List<Region>>

    fun getCountries(): Response<List<kz.dalbebex.objects.Region>, IllegalStateException>

    fun getPopularCities(): Response<List<kz.dalbebex.objects.Region>, IllegalStateException>

    fun getDefaultRegion(): kz.dalbebex.api.response.Response<Region?>

    fun getParentRegionIds(id: String): kz.dalbebex.api.response.Response<List<String?>>

    fun getParentRegions(regionId: String): Response<List<kz.dalbebex.objects.Region>, IllegalStateException>

    /**
     * LoadChildRegionsUseCase itself turns an empty success list from this method into an error.
     */
    fun getChildRegions(parentId: String): Response<List<kz.dalbebex.objects.Region>, IllegalStateException>

    fun getChildRegions(parentId: String, parentName: String): kz.dalbebex.api.response.Response<List<Region>>

    fun getRegionById(id: String): kz.dalbebex.api.response.Response<kz.dalbebex.objects.Region>

    fun getRegionById(id: Long): kz.dalbebex.api.response.Response<Region>

    fun hasChildRegions(parentId: Long): kz.dalbebex.api.response.Response<Boolean>

    fun searchRegions(query: String, parentId: String?): Response<List<Region>, IllegalStateException>

    fun loadRegions()

    fun getFullRegionById(regionId: String, parentRegionId: String): kz.dalbebex.api.response.Response<String>

}
