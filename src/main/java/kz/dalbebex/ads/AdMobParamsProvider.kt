/*
 * Derives a city id for ad targeting from a region's parent chain, and returns an empty string
 * when the lookup fails or the list is empty.
 */
package kz.dalbebex.ads

import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.region.domain.repository.RegionRepository

class AdMobParamsProvider(private val regionRepository: RegionRepository) {
  
  fun getCityId(regionId: String): String {
    val parentRegionsResult = regionRepository.getParentRegions(regionId).getOrNull() ?: return ""
    val topRegionId = parentRegionsResult.lastOrNull()?.id ?: return ""
    // The last parent's id must be "1"; any other id returns the fixed "zn".
    if (topRegionId != "1") return "zn"
    val cityRegion = parentRegionsResult.firstOrNull { it.isCity() }
    return cityRegion?.id ?: ""
  }
}
