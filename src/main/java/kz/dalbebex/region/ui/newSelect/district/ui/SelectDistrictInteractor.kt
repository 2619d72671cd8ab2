/*
 * Keeps a flat list of district-picker items (a header, districts with micro-districts, a city
 * row) and changes their checkbox drawables in response to adapter clicks and search picks,
 * reporting every change through the Callback given in Params. init must come first: scope and
 * callback are lazy and read params on first access, so touching them earlier fixes them to null.
 * Each handler launches on the io context in that scope, and several helpers launch their own
 * coroutines rather than running in line with the caller. After every selection change the
 * district cap is applied, the callback learns whether anything is selected, and per-region states
 * are saved to the search repository.
 */
package kz.dalbebex.region.ui.newSelect.district.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kz.albevo.fetcher.Fetcher
import kz.dalbebex.R
import kz.dalbebex.objects.RegionContainer
import kz.dalbebex.region.ui.newSelect.district.ui.adapter.SelectDistrictAdapterCallback
import kz.dalbebex.region.ui.newSelect.district.ui.model.MicroDistrictViewData
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData
import kz.dalbebex.region.ui.newSelect.search.data.SearchSelectedRegionsRepository
import kz.dalbebex.region.ui.newSelect.search.domain.SearchSelectedRegionState
import kotlin.coroutines.CoroutineContext

/**
 * Интерактор для экрана выбора района с микрорайонами
 */
internal class SelectDistrictInteractor(
    private val selectDistrictViewDataFactory: SelectDistrictViewDataFactory,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    fetcher: Fetcher,
    private val searchSelectedRegionsRepository: SearchSelectedRegionsRepository
) : SelectDistrictAdapterCallback {

    // region [ Callback ]

    interface Callback {
        /**
         * Final result of the screen: the parent region id and name chosen by
         * collectSelectedFilters, plus the ids that were picked.
         */
        fun handleSelectedRegions(
            parentRegionId: String,
            parentRegionName: String,
            regionIds: Set<String>
        )

        fun handleRegionSelectionChanged(hasSelectedRegion: Boolean)
        /**
         * Receives the cap so the screen can say how many districts may be checked.
         */
        fun onDisabledRegionSelected(maxAmountOfCheckedDistricts: Int)
        fun updateAllItems(items: List<RegionViewData>)
        /**
         * The index points into the list last passed to updateAllItems.
         */
        fun updateSingleItem(itemIndex: Int)
        fun scrollToIndex(index: Int)
        fun onCurrentCityClicked()
    }

    // endregion

    // region [ Fields ]

    private var params: Params? = null
    /**
     * Read once at construction and narrowed from Long to Int; every cap comparison in this class
     * uses this value.
     */
    private val maxAmountOfCheckedDistricts = fetcher.getLong("max_district_selection_count").toInt()
    /**
     * Lazy caches its first result, null included, so it reflects params only if init ran before
     * the first access.
     */
    private val scope by lazy { params?.scope }
    private val callback: Callback? by lazy { params?.callback }
    /**
     * Replaced as a whole only in init; the handlers change its items in place, and every index
     * sent to the callback refers to this list.
     */
    private var mappedRegions = emptyList<RegionViewData>()

    // endregion

    // region [ Public Methods ]

    fun init(params: Params) {
        // Has to be assigned before scope is first read on the next line, otherwise the lazy scope
        // stays null and nothing launches.
        this.params = params
        scope?.launch(ioContext) {
            mappedRegions = selectDistrictViewDataFactory.createViewData(params)

            // With preselected children, district drawables are rebuilt from their micro-districts
            // and the cap is applied; the full refresh then comes from enableAllRegions or
            // disableUnselectedRegions instead of the else branch.
            if (params.selectedChildRegionIds.isNotEmpty()) {
                updatePageContentWithSelectedRegions()
            } else {
                callback?.updateAllItems(mappedRegions)
            }
        }
    }

    /**
     * Cancels the caller's scope and clears the shared repository; the lazy scope and callback
     * keep their cached values.
     */
    fun onClear() {
        params?.scope?.cancel()
        params = null
        searchSelectedRegionsRepository.clear()
    }

    /**
     * Builds the final selection from the current item states and hands it to
     * handleSelectedRegions.
     */
    fun collectSelectedFilters() {
        scope?.launch(ioContext) {
            val selectedRegionsIds = mutableMapOf<String, String>()
            val selectedDistricts = mutableSetOf<RegionViewData.DistrictViewData>()
            var parentRegionId = params?.cityId.orEmpty()
            var parentRegionName = params?.cityName.orEmpty()

            mappedRegions.forEach {
                when (it) {
                    is RegionViewData.Header -> {
                        // A checked header means the whole city is chosen, so the loop ends and
                        // only the city id is reported.
                        if (it.isChecked()) {
                            handleHeaderSelectionApplied()
                            return@launch
                        }
                    }
                    is RegionViewData.DistrictViewData -> {
                        // Merges each district's id-to-name pairs; if an id repeats, the name
                        // added last wins.
                        selectedRegionsIds.putAll(it.getSelectedRegions())

                        if (it.isBeingSelected()) {
                            selectedDistricts.add(it)
                        }
                    }
                    is RegionViewData.CityViewData -> Unit
                }
            }

            // Example: one district selected with three of its micro-districts gives that district
            // as parent; with two selected districts the city stays the parent.
            if (selectedDistricts.size == 1) {
                val processedDistrict = selectedDistricts.first()
                parentRegionId = processedDistrict.id
                parentRegionName = processedDistrict.name
            }

            // A single selected id takes priority over the district rule above and becomes the
            // parent itself.
            if (selectedRegionsIds.size == 1) {
                val entry = selectedRegionsIds.entries.first()
                parentRegionId = entry.key
                parentRegionName = entry.value
            }

            // The key set is a view of the map built above.
            callback?.handleSelectedRegions(
                parentRegionId,
                parentRegionName,
                selectedRegionsIds.keys
            )
        }
    }

    // endregion

    // region [ Override Methods ]

    override fun onHeaderClicked() {
        // Toggling the header clears every district, because choosing the whole city and choosing
        // single districts cannot both hold.
        scope?.launch(ioContext) {
            val processedHeader = getHeader() ?: return@launch

            processedHeader.toggleDrawableState()

            uncheckDistricts()
            changeRegionsSelectionAvailability()
            handleSelectedRegionAmountChanged()
            callback?.updateAllItems(mappedRegions)
        }
    }

    override fun onDistrictCheckedChanged(id: String) {
        scope?.launch(ioContext) {
            val processedDistrict = getDistrict(id) ?: return@launch

            // A district the cap has disabled stays unchanged; the callback is told the cap
            // instead.
            if (processedDistrict.isDisabled()) {
                callback?.onDisabledRegionSelected(maxAmountOfCheckedDistricts)
                return@launch
            }

            processedDistrict.toggleDrawableState()
            // Copies the district's new drawable onto all its micro-districts, so checking a
            // district checks all of them.
            changeDistrictDrawableState(processedDistrict, processedDistrict.drawableEndRes)
            updateItemInList(processedDistrict)

            // Any district-level change removes the whole-city choice.
            uncheckHeaderDrawableState()
            changeRegionsSelectionAvailability()
            handleSelectedRegionAmountChanged()
        }
    }

    override fun onMicroDistrictCheckedChanged(districtId: String, microDistrictId: String) {
        scope?.launch(ioContext) {
            val processedDistrict = getDistrict(districtId) ?: return@launch
            val processedMicroDistrict = getMicroDistrict(processedDistrict, microDistrictId) ?: return@launch

            // The disabled check follows both lookups, so an unknown id returns silently before
            // the cap message.
            if (processedDistrict.isDisabled()) {
                callback?.onDisabledRegionSelected(maxAmountOfCheckedDistricts)
                return@launch
            }

            processedMicroDistrict.toggleDrawableState()

            // Recomputes the parent's tri-state drawable from its micro-districts after the
            // toggle.
            updateDistrictDrawableState(processedDistrict)

            uncheckHeaderDrawableState()
            changeRegionsSelectionAvailability()
            handleSelectedRegionAmountChanged()
        }
    }

    override fun onDistrictClicked(districtId: String) {
        scope?.launch(ioContext) {
            val processedDistrict = getDistrict(districtId) ?: return@launch

            // Only expansion changes here; selection, cap and saved state are left alone.
            processedDistrict.toggleExpansionState()
            updateItemInList(processedDistrict)
        }
    }

    override fun onCurrentCityClicked() {
        callback?.onCurrentCityClicked()
    }

    // endregion

    // region [ Private Methods ]

    private fun updateDistrictDrawableState(processedDistrict: RegionViewData.DistrictViewData) {
        val microDistricts = processedDistrict.microDistricts
        val checkedMicroDistricts = microDistricts.count { it.isChecked() }

        // Example: 2 of 5 micro-districts checked gives the mixed icon, 0 gives empty, 5 gives
        // checked; a district with no micro-districts keeps its drawable.
        processedDistrict.drawableEndRes = if (microDistricts.isEmpty()) {
            processedDistrict.drawableEndRes
        } else if (checkedMicroDistricts == 0) {
            R.drawable.ic_checkbox_20
        } else if (checkedMicroDistricts == microDistricts.size) {
            R.drawable.ic_checkbox_checked_20
        } else {
            R.drawable.ic_checkbox_mixed
        }

        updateItemInList(processedDistrict)
    }

    /**
     * Runs as its own coroutine, so its update is not ordered against the steps that follow it in
     * the caller.
     */
    private fun uncheckHeaderDrawableState() {
        scope?.launch(ioContext) {
            val processedHeader = getHeader() ?: return@launch

            processedHeader.drawableEndRes = R.drawable.ic_checkbox_20

            updateItemInList(processedHeader)
        }
    }

    private fun getHeader(): RegionViewData.Header? {
        // Only the first header is used if more than one exists.
        return mappedRegions.filterIsInstance(RegionViewData.Header::class.java).firstOrNull()
    }

    private fun getDistrict(districtId: String): RegionViewData.DistrictViewData? {
        return mappedRegions.filterIsInstance(RegionViewData.DistrictViewData::class.java).find { it.id == districtId }
    }

    private fun updateItemInList(item: RegionViewData) {
        // Items not found in the list produce no notification.
        val index = mappedRegions.indexOf(item)

        if (index >= 0) {
            callback?.updateSingleItem(index)
        }
    }

    /**
     * Sends no per-item updates; callers follow with a full updateAllItems.
     */
    private fun uncheckDistricts() {
        mappedRegions.forEach {
            if (it is RegionViewData.DistrictViewData) {
                changeDistrictDrawableState(it, R.drawable.ic_checkbox_20)
            }
        }
    }

    private fun changeDistrictDrawableState(
        processedDistrict: RegionViewData.DistrictViewData,
        newCheckBoxDrawable: Int
    ) {
        processedDistrict.drawableEndRes = newCheckBoxDrawable
        processedDistrict.microDistricts.forEach {
            it.drawableEndRes = newCheckBoxDrawable
        }
    }

    private fun getMicroDistrict(processedDistrict: RegionViewData.DistrictViewData, microDistrictId: String):
            MicroDistrictViewData? {
        return processedDistrict.microDistricts.find { it.id == microDistrictId }
    }

    private fun changeRegionsSelectionAvailability() {
        scope?.launch(ioContext) {
            // Example with a cap of 3: three active districts disable the rest, and dropping to
            // two enables them all again.
            if (getAmountOfActiveDistricts() >= maxAmountOfCheckedDistricts) {
                disableUnselectedRegions()
            } else {
                enableAllRegions()
            }
        }
    }

    private fun getAmountOfActiveDistricts(): Int {
        // Counts districts whose isBeingSelected is true, the same measure the cap and the saved
        // states use.
        return mappedRegions.count { it is RegionViewData.DistrictViewData && it.isBeingSelected() }
    }

    private fun disableUnselectedRegions() {
        mappedRegions.forEach {
            if (it is RegionViewData.DistrictViewData && !it.isBeingSelected()) {
                it.disableSelection()
            }
        }

        callback?.updateAllItems(mappedRegions)
    }

    private fun enableAllRegions() {
        mappedRegions.forEach {
            if (it is RegionViewData.DistrictViewData) {
                it.enableSelection()
            }
        }

        callback?.updateAllItems(mappedRegions)
    }

    /**
     * Notifying and saving run together in one coroutine, in that order.
     */
    private fun handleSelectedRegionAmountChanged() {
        scope?.launch(ioContext) {
            notifyRegionSelectionChanged()
            savedSelectedValues()
        }
    }

    private fun notifyRegionSelectionChanged() {
        // True when the header is checked or any district is being selected.
        val hasSelectedRegion = mappedRegions.any {
            (it is RegionViewData.Header && it.isChecked()) ||
            (it is RegionViewData.DistrictViewData && it.isBeingSelected())
        }

        callback?.handleRegionSelectionChanged(hasSelectedRegion)
    }

    private fun savedSelectedValues() {
        // Without a header nothing is saved; a checked header is stored as an all-regions flag
        // instead of per-region states.
        val header = getHeader() ?: return

        if (header.isChecked()) {
            searchSelectedRegionsRepository.setAllRegionsSelected()
            return
        }

        val districtStates = hashMapOf<String, SearchSelectedRegionState>()
        // True while the active-district count is below the cap, so new districts may still be
        // started.
        val needFillDistrict = getAmountOfActiveDistricts() < maxAmountOfCheckedDistricts

        mappedRegions.forEach {
            if (it is RegionViewData.DistrictViewData) {
                // A district stays checkable only below the cap and while not already being
                // selected.
                districtStates[it.id] = SearchSelectedRegionState(
                    isChecked = it.isChecked(),
                    canBeChecked = needFillDistrict && !it.isBeingSelected()
                )

                it.microDistricts.forEach { microDistrict ->
                    districtStates[microDistrict.id] = SearchSelectedRegionState(
                        isChecked = microDistrict.isChecked(),
                        canBeChecked = needFillDistrict || it.isBeingSelected()
                    )
                }
            }
        }

        searchSelectedRegionsRepository.saveSelectedRegions(districtStates)
    }

    private fun scrollToDistrict(districtId: String) {
        val index = mappedRegions.indexOfFirst { it is RegionViewData.DistrictViewData && it.id == districtId }
        if (index >= 0) {
            callback?.scrollToIndex(index)
        }
    }

    private fun handleHeaderSelectionApplied() {
        val cityId = params?.cityId.orEmpty()

        // The city id serves both as the parent and as the single selected id.
        callback?.handleSelectedRegions(
            cityId,
            params?.cityName.orEmpty(),
            setOf(cityId)
        )
    }

    fun handleChosenRegionFromSearch(regionId: String) {
        scope?.launch(ioContext) {
            // The first match wins; a district's own id is tested before its micro-districts.
            mappedRegions.forEach {
                if (it is RegionViewData.DistrictViewData) {
                    if (it.id == regionId) {
                        processFoundDistrictFromSearch(it)
                        return@launch
                    }

                    val microDistrict = it.microDistricts.find { microDistrict -> microDistrict.id == regionId }
                    if (microDistrict != null) {
                        processFoundMicroDistrictFromSearch(microDistrict, it)
                        return@launch
                    }
                }
            }
        }
    }

    private fun processFoundDistrictFromSearch(processedDistrict: RegionViewData.DistrictViewData) {
        // Inverts the district's checked state; isChecked is read again below after this change.
        processedDistrict.drawableEndRes = if (processedDistrict.isChecked()) {
            R.drawable.ic_checkbox_20
        } else {
            R.drawable.ic_checkbox_checked_20
        }

        // Expands the district when the search pick has just checked it, collapses it when
        // unchecked.
        processedDistrict.isExpanded = processedDistrict.isChecked()

        // Copies the new drawable to every micro-district, as a direct district click does.
        changeDistrictDrawableState(processedDistrict, processedDistrict.drawableEndRes)

        updateItemInList(processedDistrict)

        uncheckHeaderDrawableState()
        changeRegionsSelectionAvailability()
        handleSelectedRegionAmountChanged()

        scrollToDistrict(processedDistrict.id)
    }

    private fun processFoundMicroDistrictFromSearch(
        processedMicroDistrict: MicroDistrictViewData,
        processedDistrict: RegionViewData.DistrictViewData
    ) {
        processedMicroDistrict.toggleDrawableState()
        updateDistrictDrawableState(processedDistrict)

        // Keeps the district open while it still counts toward the cap after the micro-district
        // toggle.
        processedDistrict.isExpanded = processedDistrict.isBeingSelected()

        uncheckHeaderDrawableState()
        changeRegionsSelectionAvailability()
        handleSelectedRegionAmountChanged()

        scrollToDistrict(processedDistrict.id)
    }

    private fun updatePageContentWithSelectedRegions() {
        mappedRegions.forEach {
            if (it is RegionViewData.DistrictViewData) {
                // Rebuilds each district's drawable from its micro-districts' states.
                updateDistrictDrawableState(it)
            }
        }

        changeRegionsSelectionAvailability()
        handleSelectedRegionAmountChanged()
    }

    // endregion

    // region [ Params ]

    data class Params(
        val scope: CoroutineScope,
        val callback: Callback,
        val regionContainers: List<RegionContainer>,
        val cityName: String,
        val cityId: String,
        val canChangeCity: Boolean,
        val selectedParentRegionId: String,
        val selectedChildRegionIds: Set<String>
    )

    // endregion
}
