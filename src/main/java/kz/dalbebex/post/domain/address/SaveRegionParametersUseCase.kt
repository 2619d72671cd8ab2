/*
 * Replaces the advert's region data with the chain of parent regions of a chosen region. The
 * regions are folded by type into two maps, one with names only for the ordinary parameters and
 * one with names plus parent and region ids for the separately stored region parameters. Before
 * either is saved, old region name and id keys and, outside valuation, complex and street keys are
 * removed, so values from an earlier choice do not mix with the new ones.
 */
package kz.dalbebex.post.domain.address

import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.objects.Region
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.region.domain.model.RegionType
import kz.dalbebex.region.domain.model.RegionTypeMapper
import kz.dalbebex.region.domain.repository.RegionRepository

internal class SaveRegionParametersUseCase(
    private val regionRepository: RegionRepository,
    private val localAdvertRepository: LocalAdvertRepository
) {

    operator fun invoke(regionId: String, postAdvertOrigin: PostAdvertOrigin?) {
        // If the lookup fails or returns no regions, nothing is cleared and the old parameters
        // stay as they were.
        regionRepository.getParentRegions(regionId)
            .getOrNull()
            ?.takeUnless { it.isEmpty() }
            ?.let { regions ->
                val defaultRegionParameters = mutableMapOf<String, String>()
                regions.forEach { region -> defaultRegionParameters.putRegionParameters(region, true) }

                val smartSearchRegionParameters = mutableMapOf<String, String>()
                regions.forEach { region -> smartSearchRegionParameters.putRegionParameters(region, false) }

                // Clearing has to run before both saves, because the removed keys include the
                // region type keys that the default map is about to write.
                removePreviousRegionParameters(postAdvertOrigin)
                localAdvertRepository.saveRegionParameters(smartSearchRegionParameters)
                localAdvertRepository.saveParameters(defaultRegionParameters)
            }
    }

    // Regions of the same type are joined into one comma-separated value; ids are stored only for the first one
    private fun MutableMap<String, String>.putRegionParameters(region: Region, ignoreIds: Boolean) {
        val regionType = RegionTypeMapper(region.regionType)
        val regionTypeKey = regionType.toString()
        val regionName = region.name
        val regionNameField = get(regionTypeKey)
        if (regionNameField == null) {
            put(regionTypeKey, regionName!!)
            if (ignoreIds) return
            put(regionType.parentIdKey(), region.parentId)
            put(regionType.regionIdKey(), region.id)
            return
        }
        // New names go in front: with "X" already stored and a second region "Y" of the same type,
        // the value becomes "Y, X".
        put(regionTypeKey, "$regionName, $regionNameField")
    }

    private fun removePreviousRegionParameters(postAdvertOrigin: PostAdvertOrigin?) {
        val regionsKeyWithDuplicates = RegionType.values().map { it.toString() }
        val parentIdsWithDuplicates = RegionType.values().map { it.parentIdKey() }
        val regionIdsWithDuplicates = RegionType.values().map { it.regionIdKey() }
        val simpleKeyParameters = listOf("map.complex", "house.complex_name", "map.street", "map.house_num", "map.corner_street")

        val allKeys = mutableListOf<String>().apply {
            addAll(regionsKeyWithDuplicates)
            addAll(parentIdsWithDuplicates)
            addAll(regionIdsWithDuplicates)
            // For valuation adverts the complex and street keys stay in place.
            if (postAdvertOrigin != PostAdvertOrigin.VALUATION) addAll(simpleKeyParameters)
        }
        localAdvertRepository.clearRegionParameters()
        localAdvertRepository.removeParameters(allKeys)
    }
}
