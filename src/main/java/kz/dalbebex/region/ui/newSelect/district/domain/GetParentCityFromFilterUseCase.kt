/*
 * Works out whether one of a chosen region's parents is a city with districts, and reports that
 * city's id and name or a not-found result through Callback.
 */
package kz.dalbebex.region.ui.newSelect.district.domain

import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.region.domain.repository.SelectedRegionRepository

class GetParentCityFromFilterUseCase(
    private val selectedRegionRepository: SelectedRegionRepository,
    private val regionRepository: RegionRepository
) {

    suspend fun execute(selectedRegionId: String, callback: Callback) {
        // The id "1" gets onCityNotFound at once, before either repository is asked.
        if (selectedRegionId == "1") {
            callback.onCityNotFound()
            return
        }

        val res = selectedRegionRepository.getSelectedRegion()
        if (res is Response.Success) {
            // A failed lookup becomes null here, so it takes the same not-found path as an empty
            // list.
            val parentRegion = regionRepository.getParentRegions(selectedRegionId).getOrNull()
            if (parentRegion.isNullOrEmpty()) {
                callback.onCityNotFound()
                return
            }

            // The first city in repository order wins; with parents [district, city A, city B],
            // only city A is checked for districts.
            val city = parentRegion.firstOrNull { it.isCity }
            // Проверяем, что у города есть округа
            if (city?.hasChilds == true) {
                callback.onCityWithDistrictsLoaded(city.id, city.name)
            } else {
                callback.onCityNotFound()
            }

        } else if (res is Response.Error) {
            callback.onCityNotFound()
        }
    }

    interface Callback {
        fun onCityWithDistrictsLoaded(cityId: String, cityName: String)
        fun onCityNotFound()
    }
}
