/*
 * Converts an API complex search response into the domain ComplexSearch. map copies the title,
 * counts and paging fields unchanged, then builds the advert list and the quick filters. Each
 * advert, with its nested flat plans, is copied field for field, so nullable values stay as they
 * are. Quick filters and their params get empty-value defaults. Absent lists become empty lists
 * throughout, unlike the other complex mappers, which give defaults to every field.
 */
package kz.dalbebex.complex.data

import kz.dalbebex.complex.data.model.ApiComplexAdvert
import kz.dalbebex.complex.data.model.ApiComplexFlatPlan
import kz.dalbebex.complex.data.model.ApiComplexQuickFilter
import kz.dalbebex.complex.data.model.ApiComplexQuickFilterParams
import kz.dalbebex.complex.data.model.ApiComplexSearch
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.complex.domain.model.ComplexFlatPlan
import kz.dalbebex.complex.domain.model.ComplexQuickFilter
import kz.dalbebex.complex.domain.model.ComplexQuickFilterParams
import kz.dalbebex.complex.domain.model.ComplexSearch

class ApiComplexSearchMapper {

    /**
     * The top-level fields are copied as is, so no default is applied here; the domain model keeps
     * whatever the API sent.
     */
    fun map(apiComplexSearch: ApiComplexSearch): ComplexSearch {
        return ComplexSearch(
            title = apiComplexSearch.title,
            complexTotalNumber = apiComplexSearch.complexTotalNumber,
            pageSize = apiComplexSearch.pageSize,
            page = apiComplexSearch.page,
            data = mapAdvertList(apiComplexSearch.data),
            quickFilters = mapQuickFilters(apiComplexSearch.quickFilters)
        )
    }

    /**
     * A null advert list becomes an empty list; otherwise each advert maps one-to-one, keeping the
     * order.
     */
    private fun mapAdvertList(apiComplexAdvertsList: List<ApiComplexAdvert>?): List<ComplexAdvert> {
        return apiComplexAdvertsList?.map { mapAdvert(it) } ?: emptyList()
    }

    /**
     * Copies every field directly, with no defaults. Only flatPlans is transformed, and a null
     * list of plans becomes empty.
     */
    private fun mapAdvert(apiComplexAdvert: ApiComplexAdvert): ComplexAdvert {
        return ComplexAdvert(
            userId = apiComplexAdvert.userId,
            url = apiComplexAdvert.url,
            layoutsUrl = apiComplexAdvert.layoutsUrl,
            address = apiComplexAdvert.address,
            regionId = apiComplexAdvert.regionId,
            phoneButtonsVisible = apiComplexAdvert.phoneButtonsVisible,
            name = apiComplexAdvert.name,
            alias = apiComplexAdvert.alias,
            priceFrom = apiComplexAdvert.priceFrom,
            priceSquareFrom = apiComplexAdvert.priceSquareFrom,
            stateLabel = apiComplexAdvert.stateLabel,
            ipoteka = apiComplexAdvert.ipoteka,
            installment = apiComplexAdvert.installment,
            baspana72025 = apiComplexAdvert.baspana72025,
            mainPhotoUrl = apiComplexAdvert.mainPhotoUrl,
            totalFlatPlansNumber = apiComplexAdvert.totalFlatPlansNumber,
            seeAllFlatPlansButtonVisible = apiComplexAdvert.seeAllFlatPlansButtonVisible,
            phone = apiComplexAdvert.phone,
            flatPlans = mapFlatPlanList(apiComplexAdvert.flatPlans)
        )
    }

    private fun mapFlatPlanList(apiComplexFlatPlanList: List<ApiComplexFlatPlan>?): List<ComplexFlatPlan> {
        return apiComplexFlatPlanList?.map { mapFlatPlan(it) } ?: emptyList()
    }

    /**
     * The title, priceFrom and customFlatPlan values pass through unchanged.
     */
    private fun mapFlatPlan(apiComplexFlatPlan: ApiComplexFlatPlan): ComplexFlatPlan {
        return ComplexFlatPlan(
            title = apiComplexFlatPlan.title,
            priceFrom = apiComplexFlatPlan.priceFrom,
            customFlatPlan = apiComplexFlatPlan.customFlatPlan
        )
    }

    /**
     * A null filter list becomes empty. Within each filter, a missing id or label becomes an empty
     * string, and the params are always built, even when absent.
     */
    private fun mapQuickFilters(quickFilters: List<ApiComplexQuickFilter>?): List<ComplexQuickFilter> {
        return quickFilters
            ?.map {
                ComplexQuickFilter(
                    id = it.id.orEmpty(),
                    label = it.label.orEmpty(),
                    params = mapQuickFilterParams(it.params)
                )
            }
            ?: emptyList()
    }

    /**
     * A null params object gives a ComplexQuickFilterParams with every string empty and every list
     * empty, for example areas "" and rooms an empty list.
     */
    private fun mapQuickFilterParams(params: ApiComplexQuickFilterParams?): ComplexQuickFilterParams {
        return ComplexQuickFilterParams(
            areas = params?.areas.orEmpty(),
            baspana72025 = params?.baspana72025.orEmpty(),
            builderId = params?.builderId.orEmpty(),
            buildingType = params?.buildingType ?: emptyList(),
            customLayout = params?.customLayout.orEmpty(),
            facing = params?.facing ?: emptyList(),
            floorNumFrom = params?.floorNumFrom.orEmpty(),
            floorNumTo = params?.floorNumTo.orEmpty(),
            ipoteka = params?.ipoteka.orEmpty(),
            lat = params?.lat.orEmpty(),
            lon = params?.lon.orEmpty(),
            name = params?.name.orEmpty(),
            priceFrom = params?.priceFrom.orEmpty(),
            priceTo = params?.priceTo.orEmpty(),
            priceType = params?.priceType.orEmpty(),
            rassrochka = params?.rassrochka.orEmpty(),
            regionAlias = params?.regionAlias.orEmpty(),
            rooms = params?.rooms ?: emptyList(),
            squareFrom = params?.squareFrom.orEmpty(),
            squareTo = params?.squareTo.orEmpty(),
            state = params?.state ?: emptyList(),
            yearFrom = params?.yearFrom.orEmpty(),
            yearTo = params?.yearTo.orEmpty(),
            zoom = params?.zoom.orEmpty()
        )
    }
}
