/*
 * Builds the ordered list of form parameters for an advert's address step from values already
 * saved in the local advert repository. invoke runs the append helpers in a fixed order, and each
 * one adds to a single shared mutable list, usually putting an ItemDivider before its item when
 * the list is not empty. The district and microdistrict selects are shown or hidden by checking
 * the saved parent region's children in the region repository. The category id decides whether the
 * complex select, hide-house-number checkbox, trailing divider and corner street field appear.
 * When the complex name is missing, it may be looked up by a saved id and written back to the
 * repository as a side effect.
 */
package kz.dalbebex.post.domain.address

import android.text.Editable
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.presentation.model.CheckBox
import kz.dalbebex.post.presentation.model.ItemDivider
import kz.dalbebex.post.presentation.model.Parameter
import kz.dalbebex.post.presentation.model.Select
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.TextGroup
import kz.dalbebex.region.domain.model.RegionType
import kz.dalbebex.region.domain.model.RegionType.CITY
import kz.dalbebex.region.domain.model.RegionType.DISTRICT
import kz.dalbebex.region.domain.model.RegionType.MICRODISTRICT
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.utils.toStringOrNull

/**
 * Compared with each child region's regionType to decide whether the district or microdistrict
 * select is offered.
 */
internal const val DISTRICT_REGION_TYPE = "district"
internal const val MICRODISTRICT_REGION_TYPE = "microdistrict"

class GetAddressFormParametersUseCase(
    val localAdvertRepository: LocalAdvertRepository,
    private val complexSearchRepository: ComplexSearchRepository,
    private val regionRepository: RegionRepository,
    private val resourceManager: ResourceManager,
) {

    /**
     * The pair's first value sets street autocompletion and its second sets house autocompletion.
     * Helpers only append, so call order is display order: city, district, microdistrict, complex,
     * street and house group, checkbox, divider, corner street.
     */
    operator fun invoke(
        complexAddressAutoCompletionInfo: Pair<Boolean, Boolean>,
    ): List<Parameter> {
        val parameters = mutableListOf<Parameter>()

        appendCitySelect(parameters)
        appendDistrictSelect(parameters)
        appendMicrodistrictSelect(parameters)
        appendComplexSelect(parameters)
        appendTextGroup(parameters, complexAddressAutoCompletionInfo)
        appendCheckBox(parameters)
        appendDivider(parameters)
        appendTextField(parameters)

        return parameters
    }

    private fun appendCitySelect(parameters: MutableList<Parameter>) {
        val parameterId = CITY.toString()

        // Adds nothing when no city is saved under the CITY key; the saved city name becomes the
        // select's value.
        val cityName = localAdvertRepository.getString(parameterId) ?: return

        if (parameters.isNotEmpty()) {
            parameters.add(ItemDivider)
        }

        val parameter = Select(
            name = parameterId,
            label = resourceManager.getString(R.string.city),
            value = cityName,
        )
        parameters.add(parameter)
    }

    private fun appendDistrictSelect(parameters: MutableList<Parameter>) {
        val parameterId = DISTRICT.toString()

        // Uses the nearest saved ancestor: city, else region, else country. With none saved, the
        // region check is skipped and the select is still added with a null parentId.
        val parentRegion = getRegionParameter(parentRegionType = RegionType.CITY)
            ?: getRegionParameter(parentRegionType = RegionType.REGION)
            ?: getRegionParameter(parentRegionType = RegionType.COUNTRY)

        if (parentRegion != null) {
            // A failed child lookup hides the select, and so does a parent that has no child of
            // district type.
            val childRegions = regionRepository.getChildRegions(parentId = parentRegion).getOrNull() ?: return
            if (childRegions.none { it.regionType == DISTRICT_REGION_TYPE }) return
        }

        val districtLabel = localAdvertRepository.getString(key = parameterId)
        val microdistrictValue = localAdvertRepository.getString(key = MICRODISTRICT.toString())

        // A saved microdistrict without a saved district hides the district select; if both are
        // null, the select is still shown, with a null value.
        if (microdistrictValue != null && districtLabel == null) { return }

        if (parameters.isNotEmpty()) {
            parameters += ItemDivider
        }

        val selectParameter = Select(
            name = parameterId,
            label = resourceManager.getString(R.string.district),
            parentId = parentRegion,
            value = districtLabel,
        )

        parameters += selectParameter
    }

    private fun appendMicrodistrictSelect(parameters: MutableList<Parameter>) {
        val parameterId = MICRODISTRICT.toString()

        // Same check as for districts, but a saved district is tried first as the parent, so
        // microdistricts are looked up under it when one is saved.
        val parentRegion = getRegionParameter(parentRegionType = DISTRICT)
            ?: getRegionParameter(parentRegionType = RegionType.CITY)
            ?: getRegionParameter(parentRegionType = RegionType.REGION)
            ?: getRegionParameter(parentRegionType = RegionType.COUNTRY)

        if (parentRegion != null) {
            val childRegions = regionRepository.getChildRegions(parentId = parentRegion).getOrNull() ?: return
            if (childRegions.none { it.regionType == MICRODISTRICT_REGION_TYPE }) return
        }

        val microdistrictLabel = localAdvertRepository.getString(key = parameterId)

        if (parameters.isNotEmpty()) { parameters += ItemDivider }

        val parameter = Select(
            name = parameterId,
            label = resourceManager.getString(R.string.microdistrict),
            parentId = parentRegion,
            value = microdistrictLabel,
        )
        parameters += parameter
    }

    private fun appendComplexSelect(parameters: MutableList<Parameter>) {
        // Only category ids 1, 2, 58 and 57 get the complex select.
        if(!isComplexSelectionAvailable()) return

        val parameterId = "house.complex_name"

        val cityId = getRegionParameter(CITY)
        var complexName = localAdvertRepository.getString(key = parameterId)

        // When no name is stored, it is resolved from the saved complex id and, if found, saved
        // back so later calls read it directly; an unresolved name leaves the select's value null.
        if (complexName == null) {
            complexName = getComplexNameBySavedId()
                ?.also(::saveComplexName)
        }

        if (parameters.isNotEmpty()) { parameters += ItemDivider }

        val parameter = Select(
            name = parameterId,
            label = resourceManager.getString(R.string.complex),
            parentId = cityId,
            value = complexName,
        )
        parameters += parameter
    }

    private fun appendTextGroup(
        parameters: MutableList<Parameter>,
        complexAddressAutoCompletionInfo: Pair<Boolean, Boolean>
    ) {
        val streetId = "map.street"
        val microdistrictId = MICRODISTRICT.toString()
        val houseId = "map.house_num"

        // The street field falls back to the saved microdistrict value when no street is saved.
        val street = localAdvertRepository.getString(key = streetId)
            ?: localAdvertRepository.getString(key = microdistrictId)

        val house = localAdvertRepository.getString(key = houseId)

        val (isStreetNeeded, isHouseNeeded) = complexAddressAutoCompletionInfo

        if (parameters.isNotEmpty()) { parameters += ItemDivider }

        // The prefilled street is dropped whenever shouldSkipAutofillStreet returns true, even if
        // a value was saved, while the house text is always prefilled from storage.
        val streetParameter = TextField(
            name = streetId,
            label = resourceManager.getString(R.string.street_or_microdistrict),
            isRequired = true,
            hint = resourceManager.getString(R.string.post_advert_street_hint),
            text = street.takeUnless { shouldSkipAutofillStreet() },
            isAutoCompleted = isStreetNeeded,
        )

        val houseParameter = TextField(
            name = houseId,
            label = resourceManager.getString(R.string.house_hint),
            isRequired = true,
            hint = resourceManager.getString(R.string.post_advert_house_hint),
            text = house,
            isAutoCompleted = isHouseNeeded,
            formatter = ::getHouseNumberTextFormatter,
        )

        val parameter = TextGroup(streetParameter, houseParameter)
        parameters += parameter
    }

    private fun appendCheckBox(parameters: MutableList<Parameter>) {
        // Category ids 59, 60, 61, 15 and 16 get no hide-house-number checkbox, and appendDivider
        // also skips its divider for them.
        if (isCommercialsCategory()) { return }

        val parameterId = "hide_house_num"

        // Checked only when the stored value is exactly 1; any other result leaves the box
        // unchecked.
        val houseNumberHidden = 1 == localAdvertRepository.getInt(key = parameterId)


        val parameter = CheckBox(
            name = parameterId,
            text = resourceManager.getString(R.string.hide_street_number),
            isChecked = houseNumberHidden,
        )
        parameters += parameter
    }

    private fun appendDivider(parameters: MutableList<Parameter>) {
        // No divider precedes the checkbox, so this one follows it; for the categories without a
        // checkbox neither is added, and the corner street field, if shown, sits right after the
        // street and house group.
        if (parameters.isNotEmpty() && !isCommercialsCategory()) { parameters += ItemDivider }
    }

    private fun appendTextField(parameters: MutableList<Parameter>) {
        val parameterId = "map.corner_street"
        // The saved value is read before the availability check; category 61 gets no corner street
        // field.
        val cornerStreet = localAdvertRepository.getString(key = parameterId)

        if (isCornerStreetParameterAvailable().not()) { return }

        val parameter = TextField(
            name = parameterId,
            label = resourceManager.getString(R.string.corner_street_title),
            isRequired = false,
            text = cornerStreet,
            hint = resourceManager.getString(R.string.corner_street_example),
        )
        parameters += parameter
    }

    private fun getRegionParameter(parentRegionType: RegionType): String? {
        // Looks up the saved id under the type's region id key and returns it as a string, or null
        // when absent.
        val cityParameterId = parentRegionType.regionIdKey()
        return localAdvertRepository.getRegionParameters()[cityParameterId]?.toStringOrNull()
    }

    private fun getComplexNameBySavedId(): String? {
        // Needs both a saved city id and a saved complex id; returns the label of the city's
        // complex whose value equals the saved id, or null when either id is missing, the fetch
        // fails or nothing matches.
        val cityParameterId = CITY.regionIdKey()
        val cityId = localAdvertRepository.getRegionParameters()[cityParameterId]?.toStringOrNull() ?: return null
        val savedComplexId = localAdvertRepository.getString("map.complex") ?: return null
        val complexes = complexSearchRepository.getMapComplexes(cityId).getOrNull()

        return complexes?.firstOrNull { it.value == savedComplexId }?.label
    }

    private fun saveComplexName(complexName: String) {
        // Writes the resolved name under the same key that appendComplexSelect reads.
        mapOf("house.complex_name" to complexName)
            .also(localAdvertRepository::saveParameters)
    }

    private fun getHouseNumberTextFormatter(editable: Editable) {
        // Clears the whole field when it starts with '-' or '0', e.g. typing "0" empties it while
        // "10" is kept; blank input is left alone.
        if (editable.isNullOrBlank()) return

        if (editable.first() == '-' || editable.first() == '0') { editable.clear() }
    }

    private fun isComplexSelectionAvailable(): Boolean {
        val categoryList = listOf(1, 2, 58, 57)

        return localAdvertRepository.getCategoryId() in categoryList
    }

    private fun isCommercialsCategory(): Boolean {
        val categoryId = localAdvertRepository.getCategoryId()

        val categories = listOf(
            59,
            60,
            61,
            15,
            16,
        )

        return categoryId in categories
    }

    private fun isCornerStreetParameterAvailable(): Boolean {
        return localAdvertRepository.getCategoryId() != 61
    }

    /**
     * True only when the advert's region lookup succeeds and reports hasStreet true; a failed
     * lookup or a null hasStreet gives false, so the saved street stays prefilled.
     */
    private fun shouldSkipAutofillStreet(): Boolean = regionRepository
        .getRegionById(localAdvertRepository.getRegionId())
        .takeIf { it.isSuccess() }
        ?.getResult()?.hasStreet
        ?: false


}
