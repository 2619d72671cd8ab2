/*
 * Builds the ordered address form from values saved in the local advert repository, using the
 * region repository to decide whether district and microdistrict selects apply and the resource
 * manager for labels. Region selects come first, each preceded by an item divider. Block dividers
 * then separate the street and house group with its hide checkbox, and after it the corner street
 * field. Most selects depend on a stored city id, so without one only the city select can appear
 * before the fixed fields.
 */
package kz.dalbebex.post.presentation.address.usecase

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.R
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.presentation.model.BlockDivider
import kz.dalbebex.post.presentation.model.CheckBox
import kz.dalbebex.post.presentation.model.ItemDivider
import kz.dalbebex.post.presentation.model.Parameter
import kz.dalbebex.post.presentation.model.Select
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.TextGroup
import kz.dalbebex.region.domain.RegionRepository
import kz.dalbebex.region.domain.model.RegionType

class GetAddressFormParametersUseCase(
    val localAdvertRepository: LocalAdvertRepository,
    private val regionRepository: RegionRepository,
    private val resourceManager: ResourceManager
) {

    /**
     * The order of appends is the form layout, and the validator reports invalid entries by their
     * index in this list, so reordering shifts those indices.
     */
    fun invoke(): List<Parameter> {
        val addressParameters = mutableListOf<Parameter>()

        appendCitySelect(addressParameters)
        appendDistrictSelect(addressParameters)
        appendMicrodistrictSelect(addressParameters)
        appendComplexSelect(addressParameters)

        addressParameters.add(BlockDivider)

        appendTextGroup(addressParameters)
        appendCheckBox(addressParameters)

        addressParameters.add(BlockDivider)

        appendTextField(addressParameters)

        addressParameters.add(BlockDivider)

        return addressParameters
    }

    private fun appendCitySelect(parameters: MutableList<Parameter>) {
        val cityKey = RegionType.CITY.toString()
        // Without a stored city value the city row and its divider are left out; this reads the
        // city key itself, while the other selects read the city id key.
        val cityValue = localAdvertRepository.getString(cityKey) ?: return

        parameters.add(ItemDivider)
        // The city select is required but has no parent region, hence the empty parentId.
        val citySelect = Select(cityKey, resourceManager.getString(R.string.city), parentId = "", value = cityValue, isRequired = true)
        parameters.add(citySelect)
    }

    private fun appendDistrictSelect(parameters: MutableList<Parameter>) {
        val cityId = localAdvertRepository.getString(RegionType.CITY.regionIdKey()) ?: return

        // A failed lookup is treated the same as having no child regions.
        val regions = regionRepository.getChildRegions(cityId).getOrNull()

        if (regions.isNullOrEmpty()) {
            return
        }

        // Only the first child's type is checked, so if a city's first child has type
        // "microdistrict", no district select is added.
        if (regions.first().regionType != "district") {
            return
        }

        val districtKey = RegionType.DISTRICT.toString()
        val districtValue = localAdvertRepository.getString(districtKey)

        parameters.add(ItemDivider)
        val districtSelect = Select(
            name = districtKey,
            label = resourceManager.getString(R.string.district),
            parentId = cityId,
            value = districtValue,
            isRequired = false
        )
        parameters.add(districtSelect)
    }

    private fun appendMicrodistrictSelect(parameters: MutableList<Parameter>) {
        val districtId = localAdvertRepository.getString(RegionType.DISTRICT.regionIdKey())
        // The chosen district is preferred as parent; with no district stored, microdistricts are
        // looked up directly under the city.
        val parentRegionId = districtId
            ?: localAdvertRepository.getString(RegionType.CITY.regionIdKey())
            ?: return

        val regions = regionRepository.getChildRegions(parentRegionId).getOrNull()

        if (regions.isNullOrEmpty()) {
            return
        }

        if (regions.first().regionType != "microdistrict") {
            return
        }

        val microdistrictKey = RegionType.MICRODISTRICT.toString()
        val microdistrictValue = localAdvertRepository.getString(microdistrictKey)

        parameters.add(ItemDivider)
        val microdistrictSelect =
            Select(
                name = microdistrictKey,
                label = resourceManager.getString(R.string.microdistrict),
                parentId = parentRegionId,
                value = microdistrictValue,
                isRequired = false
            )
        parameters.add(microdistrictSelect)
    }

    private fun appendComplexSelect(parameters: MutableList<Parameter>) {
        val cityId = localAdvertRepository.getString(RegionType.CITY.regionIdKey()) ?: return
        // The complex select is appended whenever a city id exists, even with no saved complex
        // name; isRequired isn't passed, so Select's default applies.
        val complexName = localAdvertRepository.getString("house.complex_name")

        parameters.add(ItemDivider)
        val complexSelect =
            Select(name = "house.complex_name", label = resourceManager.getString(R.string.complex), parentId = cityId, value = complexName)
        parameters.add(complexSelect)
    }

    private fun appendTextGroup(parameters: MutableList<Parameter>) {
        // With no saved street, the stored microdistrict value prefills the street field.
        val streetValue = localAdvertRepository.getString("map.street")
            ?: localAdvertRepository.getString(RegionType.MICRODISTRICT.toString())
        val houseNumberValue = localAdvertRepository.getString("map.house_num")

        val textGroup = TextGroup(
            first = TextField("map.street", resourceManager.getString(R.string.street), true, streetValue),
            second = TextField("map.house_num", resourceManager.getString(R.string.house_hint), true, houseNumberValue)
        )
        parameters.add(textGroup)
    }

    private fun appendCheckBox(parameters: MutableList<Parameter>) {
        // Only 1 counts as checked, so 0 or any other stored value leaves the box unchecked,
        // matching the 1/0 written on save.
        val checkboxValue = localAdvertRepository.getInt("hide_house_num")

        val checkbox = CheckBox(
            name = "hide_house_num",
            text = resourceManager.getString(R.string.hide_street_number),
            isChecked = checkboxValue == 1
        )
        parameters.add(checkbox)
    }

    private fun appendTextField(parameters: MutableList<Parameter>) {
        val cornerStreetValue = localAdvertRepository.getString("map.corner_street")

        val textField = TextField(
            name = "map.corner_street",
            label = resourceManager.getString(R.string.corner_street_title),
            text = cornerStreetValue,
            isRequired = false,
            hint = resourceManager.getString(R.string.corner_street_hint),
            infoText = resourceManager.getString(R.string.parameter_corner_street_info_text)
        )
        parameters.add(textField)
    }
}
