/*
 * Loads the child regions of a chosen region and publishes them as a list, with progress and error
 * states, through three LiveData streams. loadRegion fetches the children on the IO context and
 * reports failure when none come back. Otherwise it builds the list: the chosen region first, two
 * extra entries when the parent id is "1", and then a per-item check of whether each entry has
 * children of its own.
 */
package kz.dalbebex.region

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.objects.Region
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.state.ProgressState

/**
 * Both the parent region and the drawing-area entry are inserted at this index, so the later
 * insertion ends up first.
 */
private const val TOP_REGION_LIST_ITEM_INDEX = 0
/**
 * Used when hasChildRegions returns a null result.
 */
private const val NO_CHILD_REGIONS = false
private const val DEFAULT_SEARCH_PARENT_ID = ""
private const val DEFAULT_REGION_NAME_IN_PREPOSITIONAL_CASE = ""
private const val DEFAULT_MAP_LAT = 0.0
private const val DEFAULT_MAP_LON = 0.0
private const val DEFAULT_MAP_ZOOM = 0
private const val DEFAULT_ALIAS = ""
private const val DEFAULT_REGION_TYPE = ""
private const val DEFAULT_HAS_STREET = false

private val TAG: String = Logger.makeLogTag("RegionFragmentViewModel")

class RegionFragmentViewModel(
    private val resourceManager: ResourceManager,
    private val regionRepository: RegionRepository,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main) {

    private val regionsMutableLiveData = TorvilioMutableLiveData<List<Region>>()
    val regionsLiveData: LiveData<List<Region>>
        get() = regionsMutableLiveData

    private val progressStateMutableLiveData = TorvilioMutableLiveData<ProgressState>()
    val progressStateLiveData: LiveData<ProgressState>
        get() = progressStateMutableLiveData

    private val errorMutableLiveData = TorvilioMutableLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable>
        get() = errorMutableLiveData

    // The passed region is changed in place: it is marked as having children, given type 1, and
    // reused as the list's first entry.
    fun loadRegion(region: Region): Job = launch {
        val searchParentId = region.id
        val regionNameInPrepositionalCase = region.parentName

        val regionList = ArrayList<Region>()

        progressStateMutableLiveData.value = ProgressState.Loading
        val baseRegionListResponse = withContext(coroutineContextProvider.io) {
            regionRepository.getChildRegions(searchParentId, regionNameInPrepositionalCase)
        }
        // Done is set before the result is checked, so progress ends on both the error path and
        // the success path.
        progressStateMutableLiveData.value = ProgressState.Done

        val childRegions = baseRegionListResponse.result
        // An empty list counts as a failure just like a null one. The response's exception is
        // posted, and regionsLiveData keeps its previous value.
        if (childRegions.isNullOrEmpty()) {
            errorMutableLiveData.value = baseRegionListResponse.exception
            return@launch
        }

        regionList.addAll(childRegions)

        region.apply {
            setHasChilds(true)
            setType(1)
        }

        // The parent region itself goes on top of the list
        regionList.add(TOP_REGION_LIST_ITEM_INDEX, region)

        // The call order decides the final layout. With parent id "1", the drawing state on and
        // children [A, B], the list goes from [region, A, B] to [drawing, region, A, B], and then
        // to [drawing, region, A, B, abroad].
        addDrawingAreaRegion(searchParentId, regionList)
        addAbroadEstate(searchParentId, regionList)

        // Проверка на наличие дочерних регионов
        for (item in regionList) {
            // These lookups run in the launched coroutine, not inside the IO withContext block,
            // and they run one item at a time.
            try {
                // An id that is not a numeric string is logged and skipped, so that item keeps the
                // hasChilds value it already had.
                val hasChildRegionsResponse = regionRepository.hasChildRegions(item.id.toLong())
                item.setHasChilds(hasChildRegionsResponse.result ?: NO_CHILD_REGIONS)
            } catch (e: NumberFormatException) {
                Logger.e(TAG, e.localizedMessage, e)
            }

        }

        regionsMutableLiveData.value = regionList
    }

    private fun addDrawingAreaRegion(searchParentId: String, regionList: MutableList<Region>) {

        if ("1" != searchParentId) return // areas are loaded from breadcrumb "city"(id: 1)
        // Even under parent "1", this entry appears only when the "is_drawing_state" preference is
        // true.
        if (!PreferenceUtils.getBoolean("is_drawing_state", false)) return

        val drawingAreaName = resourceManager.getString(R.string.fragment_advert_search_map_drawing_state)

        val drawingArea = Region(
            1,
            "-1",
            drawingAreaName,
            "0",
            drawingAreaName,
            DEFAULT_MAP_LAT,
            DEFAULT_MAP_LON,
            DEFAULT_MAP_ZOOM,
            DEFAULT_ALIAS,
            DEFAULT_REGION_TYPE,
            DEFAULT_REGION_TYPE,
            DEFAULT_REGION_NAME_IN_PREPOSITIONAL_CASE,
            DEFAULT_HAS_STREET
        )

        regionList.add(
            TOP_REGION_LIST_ITEM_INDEX,
            drawingArea
        )
    }

    private fun addAbroadEstate(searchParentId: String, regionList: MutableList<Region>) {

        if ("1" != searchParentId) return // areas are loaded from breadcrumb "city"(id: 1)

        val abroadEstateName = resourceManager.getString(R.string.abroad_estate)
        val abroadEstate = Region(
            2,
            "zn",
            abroadEstateName,
            "0",
            abroadEstateName,
            DEFAULT_MAP_LAT,
            DEFAULT_MAP_LON,
            DEFAULT_MAP_ZOOM,
            DEFAULT_ALIAS,
            DEFAULT_REGION_TYPE,
            DEFAULT_REGION_TYPE,
            DEFAULT_REGION_NAME_IN_PREPOSITIONAL_CASE,
            DEFAULT_HAS_STREET
        )
        // Set before the per-item check in loadRegion; that check overwrites it only if this
        // entry's id parses as a number.
        abroadEstate.setHasChilds(true)

        // Appended at the end, unlike the drawing area, so it follows all child regions.
        regionList.add(abroadEstate)
    }
}
