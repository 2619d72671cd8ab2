/*
 * Turns MapKit's callback-based online search into suspend calls that resolve an address for a
 * point or run a free-text place search. Each public call builds a MapKit Point (or a Geometry
 * from one) and a default SearchOptions, then switches to uiContext. On that context,
 * suspendCoroutine submits the request, and the listener resumes with the result or with the
 * shared empty-result exception. Every submit overwrites the single session field, so only the
 * latest request's session is held. Search responses are mapped to LocationSearchResult, and
 * objects without a name or a point are dropped.
 */
package kz.albevo.map.yandex.data

import android.content.Context
import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.Response
import com.yandex.mapkit.search.SearchFactory
import com.yandex.mapkit.search.SearchManager
import com.yandex.mapkit.search.SearchManagerType
import com.yandex.mapkit.search.SearchOptions
import com.yandex.mapkit.search.Session
import com.yandex.runtime.Error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.data.MapSearchDataSource
import kz.albevo.map.domain.model.LocationSearchResult

/**
 * Zoom given to every search result's point, whatever zoom the query point had.
 */
private const val SEARCH_ZOOM = 15

/**
 * [MapSearchDataSource] that uses Yandex MapKit APIs.
 */
@SuppressWarnings("SwallowedException")
class YandexMapSearchDataSource(
    applicationContext: Context,
    private val uiContext: CoroutineContext = Dispatchers.Main
) : MapSearchDataSource {

    private val searchManager: SearchManager
    /**
     * Session of the most recent submit; each getAddress or search call replaces it.
     */
    private var session: Session? = null
    /**
     * One exception instance is reused for every failure, including onSearchError, so the MapKit
     * Error itself is not passed to the caller.
     */
    private val searchException = Exception("Yandex search result is empty")

    init {
        // SearchFactory is initialized with the context before getInstance is called.
        SearchFactory.initialize(applicationContext)
        searchManager = SearchFactory.getInstance()
            .createSearchManager(SearchManagerType.ONLINE)
    }

    override suspend fun getAddress(geoPoint: GeoPoint): String {
        val point = Point(geoPoint.latitude, geoPoint.longitude)
        // A point without a zoom is searched at zoom 10.
        val zoom = geoPoint.zoom ?: 10
        val searchOptions = SearchOptions()

        // The request is submitted, and its listener set up, on uiContext, which is
        // Dispatchers.Main by default.
        return withContext(uiContext) {
            getAddressSubmitResult(point, zoom, searchOptions)
        }
    }

    override suspend fun search(
        searchText: String,
        geoPoint: GeoPoint
    ): List<LocationSearchResult> {
        // Search is centered on a geometry built from the point alone; the point's zoom is not
        // used here.
        val point = Geometry.fromPoint(Point(geoPoint.latitude, geoPoint.longitude))
        val searchOptions = SearchOptions()

        return withContext(uiContext) {
            getSearchSubmitResult(searchText, point, searchOptions)
        }
    }

    private suspend fun getAddressSubmitResult(
        point: Point,
        zoom: Int,
        searchOptions: SearchOptions
    ) = suspendCoroutine<String> { cont ->
        session = searchManager.submit(point, zoom, searchOptions, object : Session.SearchListener {

            override fun onSearchResponse(response: Response) {
                // Only the first result's name becomes the address; any further results are
                // ignored.
                val name = response.collection.children.firstOrNull()?.obj?.name

                // An empty response or a first result without a name fails the call.
                if (name == null) {
                    cont.resumeWithException(searchException)
                } else {
                    cont.resume(name)
                }
            }

            override fun onSearchError(error: Error) {
                cont.resumeWithException(searchException)
            }
        })
    }

    private suspend fun getSearchSubmitResult(
        searchText: String?,
        point: Geometry?,
        searchOptions: SearchOptions
    ) = suspendCoroutine<List<LocationSearchResult>> { cont ->
        session = searchManager.submit(searchText, point, searchOptions, object : Session.SearchListener {

            override fun onSearchResponse(response: Response) {
                val children = response.collection.children

                // Only an empty collection fails. A non-empty one whose objects all fail mapping
                // resumes with an empty list.
                if (children.isEmpty()) {
                    cont.resumeWithException(searchException)
                } else {
                    // For example, three children where one has no name give a list of two
                    // results.
                    val results = children.mapNotNull {
                        mapSearchResult(it.obj)
                    }

                    cont.resume(results)
                }
            }

            override fun onSearchError(error: Error) {
                cont.resumeWithException(searchException)
            }
        })
    }

    @SuppressWarnings("ReturnCount")
    private fun mapSearchResult(searchResult: GeoObject?): LocationSearchResult? {
        if (searchResult == null) return null

        val name = searchResult.name ?: return null
        // Only the first geometry is read; if it has no point, the object is skipped.
        val point = searchResult.geometry.firstOrNull()?.point ?: return null
        val zoom = SEARCH_ZOOM
        val description = searchResult.descriptionText
        val searchResultPoint = GeoPoint(point.latitude, point.longitude, zoom)

        return LocationSearchResult(
            name,
            description,
            searchResultPoint
        )
    }
}
