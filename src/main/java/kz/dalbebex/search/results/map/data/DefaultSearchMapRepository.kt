/*
 * Loads map data for search results. Advert clusters are fetched through AppApi and mapped to
 * domain models. A map region is resolved in one of three ways: it is built in code for the id
 * "zn", read from the local region database, or picked from DalbebexApi's list of a parent
 * region's children. Cluster errors are returned in the Response type produced by executeSafely.
 * Region lookups do not throw for a missing region or an I/O or Retrofit error; they put a
 * Throwable inside the other Response type.
 */
package kz.dalbebex.search.results.map.data

import android.content.res.Resources
import java.io.IOException
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.response.Response as NewResponse
import kz.dalbebex.db.DBRegions
import kz.dalbebex.map.data.model.MapRegionsResponse
import kz.dalbebex.map.data.model.toMapRegions
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.network.exception.RetrofitError
import kz.dalbebex.network.exception.getBodyOrThrow
import kz.dalbebex.objects.MapRegion
import kz.dalbebex.search.results.map.domain.SearchMapRepository
import kz.dalbebex.search.results.map.domain.model.AdvertClusters

class DefaultSearchMapRepository(
    private val appApi: AppApi,
    private val dalbebexApi: DalbebexApi,
    private val apiAdvertClustersMapper: ApiAdvertClustersMapper,
    private val resourceManager: ResourceManager,
    private val dbRegions: DBRegions = DBRegions(),
    private val exceptionFactory: AbstractExceptionFactory
) : SearchMapRepository {

    override suspend fun loadClusters(
        geoIds: List<String>,
        params: Map<String, Any>
    ): Response<AdvertClusters, Exception> {
        // toMutableMap hands the API a fresh copy, so changes made to it do not reach the caller's
        // map.
        val response = appApi.getAdvertClusters(
            geoIds = geoIds,
            params = params.toMutableMap()
        )
            .executeSafely(exceptionFactory)
        // Only a success is rebuilt, carrying the mapped clusters; an Error is returned as the
        // same object.
        return when (response) {
            is Response.Success -> Response.Success(apiAdvertClustersMapper.map(response.result))
            is Response.Error -> response
        }
    }

    override suspend fun loadRegion(regionId: String): NewResponse<MapRegion> {
        // The id "zn" never reaches the database or the network; it gets a region built in code.
        return if (regionId == "zn") {
            getConfiguredAbroadMapRegion()
        } else {
            // A non-numeric id is logged and treated as 1, so "abc" loads region 1 instead of
            // failing.
            val parsedRegionId: Long = try {
                regionId.toLong()
            } catch (e: NumberFormatException) {
                Logger.e(TAG, "Error parsing selectedRegion id $regionId")
                1L
            }
            val parentRegionId = dbRegions.getParentRegionId(parsedRegionId)
            // A parent id of 0 sends the lookup to the local database. Any other parent id
            // triggers a network fetch of that parent's children, and regionId is picked from that
            // list.
            if (parentRegionId == 0L) {
                getMapRegionFromDB(parsedRegionId)
            } else {
                fetchMapRegion(parentRegionId.toString(), regionId)
            }
        }
    }

    /**
     * The region is placed at coordinates 0,0 with zoom 2, its name comes from string resources,
     * and hasChilds is forced to true.
     */
    private fun getConfiguredAbroadMapRegion(): NewResponse<MapRegion> {
        val abroadRegion = MapRegion(
            1,
            "zn",
            resourceManager.getString(R.string.abroad_estate),
            null,
            null,
            ZOOM_LAT,
            ZOOM_LON,
            ZOOM_LEVEL,
            DEFAULT_ALIAS,
            DEFAULT_REGION_TYPE,
            DEFAULT_HAS_STREET
        )
        abroadRegion.hasChilds = true
        return NewResponse(abroadRegion)
    }

    /**
     * hasChildRegions is turned into 1 or 0 for the MapRegion constructor. A missing row yields a
     * NotFoundException inside the response rather than a throw.
     */
    private fun getMapRegionFromDB(id: Long): NewResponse<MapRegion> {
        val region = dbRegions.getRegionByID(id)
        return if (region != null) {
            val mapRegion = MapRegion(
                region,
                convertHasChildToInt(dbRegions.hasChildRegions(id))
            )
            NewResponse(mapRegion)
        } else {
            NewResponse(
                Resources.NotFoundException("Could not find requested region with id=$id") as Throwable
            )
        }
    }

    private fun fetchMapRegion(
        parentId: String,
        regionId: String
    ): NewResponse<MapRegion> {
        val response: retrofit2.Response<MapRegionsResponse>?
        try {
            // Only IOException is caught here; any other exception from execute() propagates to
            // the caller.
            response = dalbebexApi.getMapRegions(DEFAULT_PARENT_ID, parentId).execute()
        } catch (e: IOException) {
            return NewResponse(e as Throwable)
        }

        val regions = try {
            // A RetrofitError thrown by getBodyOrThrow becomes an error response; otherwise the
            // parsed list is searched for regionId.
            response!!.getBodyOrThrow()!!.toMapRegions()
        } catch (e: RetrofitError) {
            return NewResponse(e as Throwable)
        }

        return getChildFromApiResponse(regions, regionId)
    }

    private fun getChildFromApiResponse(
        regions: List<MapRegion>, id: String
    ): NewResponse<MapRegion> {
        // Ids are compared as strings, so "05" does not match a region with id 5. A matching
        // region without an available location is skipped, and if nothing matches the result holds
        // a NotFoundException.
        for (region in regions) {
            if (region.id.toString() == id && region.isLocationAvailable) {
                return NewResponse(region)
            }
        }
        return NewResponse(
            Resources.NotFoundException("Could not find requested region with id=$id") as Throwable
        )
    }

    private fun convertHasChildToInt(hasChild: Boolean) = if (hasChild) 1 else 0
}

private const val DEFAULT_PARENT_ID = 117L

private const val ABROAD_REGION_ID = 0L

private const val DEFAULT_ALIAS = ""

private const val DEFAULT_HAS_STREET = false

private const val DEFAULT_REGION_TYPE = ""

private const val ZOOM_LAT = 0.0f

private const val ZOOM_LON = 0.0f

private const val ZOOM_LEVEL = 2

private const val TAG = "DefaultSearchMapRepository"
