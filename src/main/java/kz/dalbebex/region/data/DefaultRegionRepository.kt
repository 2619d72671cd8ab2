/*
 * Serves region data from a local database that is filled by downloading the full region list, and
 * wraps each result in one of two response types. Lookups query DBRegions and turn a null or empty
 * result into a NotFoundException, or return an IllegalStateException error while the database has
 * not been filled yet. loadRegions fetches regions through appApi and saves them. It then stores
 * the last-modified header and an updated flag in RegionsPreferences, and later loads send that
 * date back. Region IDs available to agents are fetched over the network and kept in memory after
 * the first success.
 */
package kz.dalbebex.region.data

import java.io.IOException

import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.db.DBRegions
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.network.exception.RetrofitError
import kz.dalbebex.network.exception.getBodyOrThrow
import kz.dalbebex.objects.Region
import kz.dalbebex.region.data.model.ApiRegion
import kz.dalbebex.region.data.model.RegionsResponse
import kz.dalbebex.region.domain.RegionsPreferences
import kz.dalbebex.region.domain.repository.RegionRepository

import okhttp3.Headers

private const val DEFAULT_HAS_STREET = false
/**
 * Used when a String id does not parse as a Long, so "12" looks up 12 while "" or "abc" looks up
 * 0.
 */
private const val DEFAULT_REGION_ID = 0L
private const val EMPTY_STRING = ""
/**
 * OkHttp header lookup ignores case, so "Last-Modified" from the server matches this key.
 */
private const val LAST_MODIFIED_KEY = "last-modified"
private val TAG: String = Logger.makeLogTag("DefaultRegionRepository")

internal class DefaultRegionRepository(
    private val dbRegions: DBRegions,
    private val appApi: AppApi,
    private val regionsPreferences: RegionsPreferences,
    private val resourceManager: ResourceManager,
    private val exceptionFactory: AbstractExceptionFactory
) : RegionRepository {

    // An empty list means not fetched yet, so a server that returns an empty list is queried again
    // on every call; the cache lasts as long as this instance.
    private var cachedDalbebexAgentAvailableRegions: List<String> = emptyList()

    override fun searchRegions(
        query: String,
        parentId: String?,
        excludedRegionTypes: List<String>?
    ): Response<List<Region>, IllegalStateException> {
        // Until a load has saved regions, this returns an error instead of an empty list, so
        // callers can tell not-loaded apart from no-match.
        if (!dbRegions.isRegionsLoaded()) return dbIsEmptyError()

        val filteredListOfRegions = dbRegions.searchRegions(query, parentId, excludedRegionTypes)

        return Response.Success(filteredListOfRegions)
    }

    override fun getRegionById(id: String): kz.dalbebex.api.response.Response<Region?> {
        val siteRegion = dbRegions.getRegionByID(id.toLongOrNull() ?: DEFAULT_REGION_ID)
        return if (siteRegion != null) {
            kz.dalbebex.api.response.Response(siteRegion)
        } else
            kz.dalbebex.api.response.Response(ResponseException.NotFoundException(EMPTY_STRING))
    }

    override fun getRegionById(id: Long): kz.dalbebex.api.response.Response<Region?> {
        val siteRegion = dbRegions.getRegionByID(id)
        return if (siteRegion != null) {
            kz.dalbebex.api.response.Response(siteRegion)
        } else
            kz.dalbebex.api.response.Response(ResponseException.NotFoundException(EMPTY_STRING))
    }

    // Only null counts as not found; an empty list is returned as a normal result.
    override fun getParentRegionIds(id: String): kz.dalbebex.api.response.Response<List<String>> {
        val regionIds = dbRegions.getParentRegionIdsForChild(id)
        return if (regionIds != null) {
            kz.dalbebex.api.response.Response(regionIds)
        } else
            kz.dalbebex.api.response.Response(ResponseException.NotFoundException(EMPTY_STRING))
    }

    override fun getFullRegionById(regionId: String, parentRegionId: String): kz.dalbebex.api.response.Response<String?> {
        val name = dbRegions.getFullRegionById(regionId, parentRegionId)
        return if (name != null) {
            kz.dalbebex.api.response.Response(name)
        } else
            kz.dalbebex.api.response.Response(ResponseException.NotFoundException(EMPTY_STRING))
    }

    override fun loadRegions() {

        // A date-based request is sent only when a prior load set the updated flag and the
        // database still has regions; otherwise the empty default date asks for a full download.
        if (isRegionsUpdated() && hasRegionsInDB()) {
            val lastModified = regionsPreferences.getRegionLastModifiedDate()
            loadAndCacheRegionsFromNetwork(lastModified.orEmpty())
        } else {
            loadAndCacheRegionsFromNetwork()
        }
    }

    // An empty match is reported as NotFoundException here, while the no-argument getRegions
    // returns an empty list as success.
    override fun getRegions(searchString: String): kz.dalbebex.api.response.Response<List<Region>> {
        val sites = dbRegions.getRegions(searchString)
        return if (sites.isNotEmpty()) {
            kz.dalbebex.api.response.Response(sites)
        } else
            kz.dalbebex.api.response.Response(ResponseException.NotFoundException(EMPTY_STRING))
    }

    override fun getDefaultRegion(): kz.dalbebex.api.response.Response<Region?> {
        // The all-regions entry is built in code from fixed values and the localized label, and it
        // is never read from the database.
        val allRegionsName = resourceManager.getString(R.string.all_regions)
        val region = Region(
            2,
            "0",
            allRegionsName,
            "0",
            allRegionsName,
            0.0,
            0.0,
            0,
            "country",
            "kazakhstan",
            allRegionsName,
            EMPTY_STRING,
            DEFAULT_HAS_STREET
        ).apply {
            // Marked as having children so it can be expanded like a real parent region.
            setHasChilds(true)
        }
        return kz.dalbebex.api.response.Response(region)
    }

    override fun hasChildRegions(parentId: Long): kz.dalbebex.api.response.Response<Boolean> {
        return kz.dalbebex.api.response.Response(dbRegions.hasChildRegions(parentId))
    }

    override fun getChildRegions(parentId: String, parentName: String): kz.dalbebex.api.response.Response<List<Region>> {
        val list = dbRegions.getChildRegions(parentId, parentName)
        return if (list.isNotEmpty()) {
            kz.dalbebex.api.response.Response(list)
        } else {
            // On an empty result, this runs a blocking network load on the caller's thread and
            // queries once more. Load failures are only logged, so they surface here as
            // NotFoundException.
            loadRegions()
            val newList = dbRegions.getChildRegions(parentId, parentName)
            if (newList.isNotEmpty()) {
                kz.dalbebex.api.response.Response(newList)
            } else
                kz.dalbebex.api.response.Response(ResponseException.NotFoundException(EMPTY_STRING))
        }
    }

    override fun getDalbebexAgentAvailableRegionIds(): Response<List<String>, Exception> {
        if (cachedDalbebexAgentAvailableRegions.isNotEmpty()) {
            return Response.Success(cachedDalbebexAgentAvailableRegions)
        }

        // Any exception from the blocking Retrofit call becomes an error, and nothing is cached.
        val response = try {
            appApi.getDalbebexAgentAvailableRegionIds().execute()
        } catch (e: Exception) {
            return Response.Error(e)
        }

        if (!response.isSuccessful) {
            // A non-2xx reply is mapped by the factory from its HTTP code and message.
            val error = exceptionFactory.createException(response.code(), response.message())
            return Response.Error(error)
        }

        val regionIds = response.body()?.regionIds

        // A missing body or missing regionIds field is treated as a server error.
        if (regionIds == null) {
            val error = ResponseException.ServerResponseException(EMPTY_STRING)
            return Response.Error(error)
        }

        // Only a non-null list from a successful reply is cached.
        cachedDalbebexAgentAvailableRegions = regionIds

        return Response.Success(regionIds)
    }

    override fun getDistrictsWithMicroDistricts(cityId: String): Response<List<Region>, Exception> {
        if (!dbRegions.isRegionsLoaded()) return dbIsEmptyError()
        val districts = dbRegions.getDistrictsWithMicroDistricts(cityId)
        return Response.Success(districts)
    }

    override fun searchDistrictsWithMicroDistricts(cityId: String, query: String): Response<List<Region>, Exception> {
        if (!dbRegions.isRegionsLoaded()) return dbIsEmptyError()
        val districts = dbRegions.searchDistrictsWithMicroDistricts(cityId, query)
        return Response.Success(districts)
    }

    // An empty lastModifiedDate asks for the full region list. Any failure or empty reply leaves
    // the database, the stored date and the flag unchanged.
    private fun loadAndCacheRegionsFromNetwork(lastModifiedDate: String = EMPTY_STRING) {
        val response: retrofit2.Response<RegionsResponse>
        try {
            response = appApi.getAllRegions(lastModifiedDate).execute()
        } catch (e: IOException) {
            Logger.e(TAG, "Caught Network error: ${e.message}", e)
            return
        }

        // A RetrofitError from getBodyOrThrow is logged and ends the load without saving.
        val regions: Map<String, ApiRegion>? = try {
            response.getBodyOrThrow().data
        } catch (e: RetrofitError) {
            Logger.e(TAG, "Caught Retrofit error: ${e.message}", e)
            return
        }

        // With no regions, nothing is written, so the next load sends the same stored date.
        if (regions.isNullOrEmpty()) return

        // The date and the flag are written only after saving returns without throwing, so the
        // flag is not set for a failed save.
        dbRegions.saveRegionsToDB(regions)
        val headers = response.headers()
        // If the header is absent, the previously stored date is kept.
        saveLastModifiedDateFromHeader(headers)
        regionsPreferences.setRegionsUpdated()
    }

    override fun getPopularCities(): Response<List<Region>, IllegalStateException> {
        if (!dbRegions.isRegionsLoaded()) return dbIsEmptyError()
        val regions = dbRegions.getPopularCities()

        return Response.Success(regions)
    }

    // Unlike getRegions(searchString), an empty list here is a success.
    override fun getRegions(): Response<List<Region>, IllegalStateException> {
        if (!dbRegions.isRegionsLoaded()) return dbIsEmptyError()
        val regions = dbRegions.getAllRegions()

        return Response.Success(regions)
    }

    override fun getCountries(): Response<List<Region>, IllegalStateException> {
        if (!dbRegions.isRegionsLoaded()) return dbIsEmptyError()
        val countries = dbRegions.getAllCountries()

        return Response.Success(countries)
    }

    override fun getChildRegions(parentId: String): Response<List<Region>, IllegalStateException> {
        if (!dbRegions.isRegionsLoaded()) return dbIsEmptyError()
        val regions = dbRegions.getChildRegions(parentId)

        return Response.Success(regions)
    }

    override fun getParentRegions(regionId: String): Response<List<Region>, IllegalStateException> {
        if (!dbRegions.isRegionsLoaded()) return dbIsEmptyError()
        val regions = dbRegions.getParentRegions(regionId)

        return Response.Success(regions)
    }

    override fun getRegionNames(regionIds: List<String>?): Response<String, Exception> {
        if (!dbRegions.isRegionsLoaded()) return dbIsEmptyError()
        val regionNames = dbRegions.getRegionNames(regionIds)

        return Response.Success(regionNames)
    }

    // Builds a new exception on every call; all the isRegionsLoaded guards above share it.
    private fun dbIsEmptyError(): Response.Error<IllegalStateException> {
        val exception = IllegalStateException("Regions are not loaded from network and saved to db yet")
        return Response.Error(exception)
    }

    // Keeps loadRegions from asking for a date-based update on top of an empty database.
    private fun hasRegionsInDB(): Boolean {
        return dbRegions.isRegionsLoaded()
    }

    private fun saveLastModifiedDateFromHeader(headers: Headers) {
        headers[LAST_MODIFIED_KEY]?.let {
            regionsPreferences.saveRegionLastModifiedDate(it)
        }
    }

    // The persisted flag survives restarts and is set only after a load has saved regions.
    private fun isRegionsUpdated(): Boolean {
        return regionsPreferences.isRegionsUpdated()
    }
}
