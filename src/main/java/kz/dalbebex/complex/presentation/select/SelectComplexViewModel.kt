/*
 * Loads the complexes for one region as soon as the view model is created and exposes them, along
 * with a progress flag and errors, through LiveData. When an item is clicked, its location and
 * parent regions are looked up and published as a ComplexResult, and then an analytics event is
 * sent. Repository calls run on ioDispatcher, and LiveData is updated from viewModelScope. The
 * search query only reaches analytics if onSearchQueryChanged has been called before the click.
 */
package kz.dalbebex.complex.presentation.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.model.ComplexLocation
import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.objects.Complex
import kz.dalbebex.objects.Region
import kz.dalbebex.region.domain.model.RegionType
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.region.ui.complex.SelectComplexItem
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.toStringOrNull

/**
 * ioDispatcher defaults to Dispatchers.IO but can be passed in. chosenComplexId decides which
 * loaded item is marked as chosen.
 */
class SelectComplexViewModel(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val regionId: String,
    private val chosenComplexId: String,
    private val complexSearchRepository: ComplexSearchRepository,
    private val createAdvertRepository: CreateAdvertRepository,
    private val regionRepository: RegionRepository,
    private val resourceManager: ResourceManager,
    private val analyticsFacade: AnalyticsFacade
): ViewModel() {

    private val _complexList = MutableLiveData<List<SelectComplexItem>>()
    private val _complexResult = MutableLiveData<ComplexResult>()
    private val _progressVisibility = MutableLiveData<Boolean>()
    private val _error = MutableLiveData<Exception>()
    /**
     * This field is written only by onSearchQueryChanged and read only by the analytics event. It
     * does not filter the list.
     */
    private var currentSearchQuery = ""

    init {
        loadComplexes()
    }

    val complexList: LiveData<List<SelectComplexItem>>
        get() = _complexList

    val complexResult: LiveData<ComplexResult>
        get() = _complexResult

    val progressVisibility: LiveData<Boolean>
        get() = _progressVisibility

    val error: LiveData<Exception>
        get() = _error

    fun onItemClicked(complex: SelectComplexItem) {
        // Both steps run in one coroutine, so complexResult is published before the analytics
        // event is sent.
        viewModelScope.launch {
            prepareComplexResult(complex)
            sendComplexClickedEvent(complex)
        }
    }

    private suspend fun prepareComplexResult(complex: SelectComplexItem) {
        val location = loadComplexLocation(complex.value)
        // A blank complex id yields a null location. The empty fallback id is then still passed to
        // getParentRegions.
        val lastRegionId = location?.regionIds?.lastOrNull() ?: ""
        val parentRegions = withContext(ioDispatcher) {
            regionRepository.getParentRegions(lastRegionId).getOrNull()
        }
        // The "do not select" entry has a blank value, so choosing it gives an empty name and an
        // empty id.
        val complexName = if (complex.value.isNotBlank()) complex.label else ""
        val street = location?.street
        val houseNumber = location?.houseNumber
        val cornerStreet = location?.cornerStreet
        // Takes the first region of each type, and is null when parentRegions is null or no region
        // matches.
        val district = parentRegions?.find { isDistrict(it) }?.name
        val microDistrict = parentRegions?.find { isMicroDistrict(it) }?.name
        val latitude = location?.latitude.toStringOrNull()
        val longitude = location?.longitude.toStringOrNull()
        // parentRegionId is the region this screen was opened for, not the complex's own region.
        _complexResult.value = ComplexResult(
            id = complex.value,
            name = complexName,
            streetName = street,
            streetNumber = houseNumber,
            streetCorner = cornerStreet,
            district = district,
            microDistrict = microDistrict,
            latitude = latitude,
            longitude = longitude,
            parentRegionId = regionId
        )
    }

    private suspend fun sendComplexClickedEvent(complex: SelectComplexItem) =
        withContext(ioDispatcher) {
            // Entries with a blank value are left out, so the leading "do not select" option is
            // not counted. For example, 4 entries give 3 options.
            val nonNullComplexes = _complexList.value?.filter { it.value.isNullOrBlank().not() } ?: emptyList()
            val eventParams = mapOf(
                "complex_clicked_id" to complex.value,
                "complex_clicked_name" to complex.label,
                "complex_input_name" to currentSearchQuery,
                "number_complex_options" to nonNullComplexes.size
            )
            analyticsFacade.sendEvent("complex_option_click", eventParams)
        }

    fun loadComplexes() {
        viewModelScope.launch {
            // Progress is shown before the connectivity check, and every exit path below hides it
            // again.
            _progressVisibility.value = true
            if (!Util.isOnline()) {
                _progressVisibility.value = false
                // Being offline is reported as UnknownHostException, so observers handle it the
                // same way as a network failure.
                _error.value = UnknownHostException()
                return@launch
            }
            val response = withContext(ioDispatcher) {
                complexSearchRepository.getMapComplexes(regionId)
            }
            _progressVisibility.value = false
            if (response is Response.Success) {
                // The result is copied into a mutable list so the extra option can be inserted at
                // index 0.
                val complexes = response.result.toMutableList()
                // Leading "do not select" option, only when there is something to choose from
                if (complexes.isNotEmpty()) {
                    complexes.add(0, Complex(resourceManager.getString(R.string.do_not_select), "", ""))
                }
                // An item is chosen when its value equals chosenComplexId. When chosenComplexId is
                // "", this marks the "do not select" entry.
                complexes.forEach {
                    it.isChosen = it.value == chosenComplexId
                }
                _complexList.value = complexes.map { SelectComplexItem.Complex(it) }
            } else if (response is Response.Error) {
                // Response types other than Success and Error leave every LiveData unchanged.
                _error.value = response.error
            }
        }
    }

    fun onSearchQueryChanged(query: String) {
        currentSearchQuery = query
    }

    private suspend fun loadComplexLocation(complexId: String): ComplexLocation? {
        // A blank id skips the repository call entirely.
        if (complexId.isBlank()) {
            return null
        } else {
            return withContext(ioDispatcher) {
                createAdvertRepository.getComplexLocationById(complexId).getOrNull()
            }
        }
    }

    /**
     * regionType is compared as a string against the enum's toString value, and isMicroDistrict
     * does the same.
     */
    private fun isDistrict(it: Region) = it.regionType == RegionType.DISTRICT.toString()

    private fun isMicroDistrict(it: Region) = it.regionType == RegionType.MICRODISTRICT.toString()

}
