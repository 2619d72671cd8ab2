package kz.dalbebex.region.ui.newSelect.district.ui

import kz.dalbebex.objects.RegionContainer
import kz.dalbebex.region.ui.newSelect.district.ui.model.MicroDistrictViewData
import kz.dalbebex.region.ui.newSelect.district.ui.model.RegionViewData

/**
 * Builds the flat row list: optional city row, then header, then one row per district with its
 * micro-districts nested.
 */
internal class SelectDistrictViewDataFactory {

    fun createViewData(params: SelectDistrictInteractor.Params): List<RegionViewData> {
        val districtViewDataList = mutableListOf<RegionViewData>()
        val selectedRegionIds = params.selectedChildRegionIds

        // если выбран весь город - header checked
        val isHeaderChecked = selectedRegionIds.size == 1 && selectedRegionIds.first() == params.cityId
        val headerCheckBoxStateRes = if (isHeaderChecked) checkedCheckBoxStateRes else uncheckedCheckBoxStateRes
        // Row order matters for positions: with the city row present, the header sits at index 1
        // instead of 0.
        if (params.canChangeCity) {
            // Ячейка с городом показывается только если город можно сменить
            districtViewDataList.add(RegionViewData.CityViewData(params.cityName))
        }

        districtViewDataList.add(RegionViewData.Header(headerCheckBoxStateRes))
        // When the header is checked, every district and micro-district is drawn unchecked, so
        // selecting the city never also marks its parts.
        val districtViewDataMapped = getMappedDistricts(params.regionContainers, selectedRegionIds, isHeaderChecked)
        districtViewDataList.addAll(districtViewDataMapped)

        return districtViewDataList
    }

    /**
     * @param regions - список всех округов с микрорайонами
     * @param selectedRegions - список выбранных регионов
     * @param isHeaderChecked - выбор header-а
     */
    private fun getMappedDistricts(
        regions: List<RegionContainer>,
        selectedRegions: Set<String>,
        isHeaderChecked: Boolean
    ): List<RegionViewData.DistrictViewData> = regions.map {
        val districtId = it.region.id

        // если выбран округ, но не весь город
        val isDistrictChecked = !isHeaderChecked && selectedRegions.contains(districtId)
        // The mixed drawable is never used here; a district is only checked or unchecked.
        val districtCheckBoxViewData = if (isDistrictChecked) checkedCheckBoxStateRes else uncheckedCheckBoxStateRes

        RegionViewData.DistrictViewData(
            id = districtId,
            name = it.region.name,
            drawableEndRes = districtCheckBoxViewData,
            textColor = enabledTextColor,
            isExpanded = false,
            microDistricts = getMappedMicroDistricts(it, selectedRegions, isHeaderChecked, isDistrictChecked)
        )
    }

    /**
     * @param districtRegion список округ и микрорайонов
     * @param selectedRegions выбранные округи, микрорайоны
     * @param isHeaderChecked - выбор header-а
     * @param isDistrictChecked - выбор округа
     */
    private fun getMappedMicroDistricts(
        districtRegion: RegionContainer,
        selectedRegions: Set<String>,
        isHeaderChecked: Boolean,
        isDistrictChecked: Boolean
    ): List<MicroDistrictViewData> = districtRegion.childRegions.map { region ->
        val microDistrictId = region.id

        // если выбран весь округ или микрорайон, но не весь город
        val isChosen = !isHeaderChecked && (isDistrictChecked || selectedRegions.contains(microDistrictId))
        // A checked district marks all its micro-districts checked even if their own ids are not
        // in the selection.
        val microDistrictCheckBoxStateRes = if (isChosen) checkedCheckBoxStateRes else uncheckedCheckBoxStateRes

        MicroDistrictViewData(
            id = microDistrictId,
            name = region.name,
            textColor = enabledTextColor,
            drawableEndRes = microDistrictCheckBoxStateRes
        )
    }
}
