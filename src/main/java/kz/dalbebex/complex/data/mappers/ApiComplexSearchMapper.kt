/*
 * Converts a network search result for residential complexes into the domain ComplexSearch model.
 * map copies the paging fields itself and passes the advert list and quick filters to helpers.
 * Each advert in turn pulls in its flat plans and photos through further helpers. Missing lists
 * become empty lists, and missing quick-filter values become empty values or false, so the domain
 * model never receives a null collection from these helpers. The class has no fields, so one
 * instance can serve any number of calls.
 */
package kz.dalbebex.complex.data.mappers

import kz.dalbebex.complex.data.model.ApiComplexAdvert
import kz.dalbebex.complex.data.model.ApiComplexFlatPlan
import kz.dalbebex.complex.data.model.ApiComplexPhoto
import kz.dalbebex.complex.data.model.ApiComplexQuickFilter
import kz.dalbebex.complex.data.model.ApiComplexQuickFilterParams
import kz.dalbebex.complex.data.model.ApiComplexSearch
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.complex.domain.model.ComplexFlatPlan
import kz.dalbebex.complex.domain.model.ComplexPhoto
import kz.dalbebex.complex.domain.model.ComplexQuickFilter
import kz.dalbebex.complex.domain.model.ComplexQuickFilterParams
import kz.dalbebex.complex.domain.model.ComplexQuickFilterResetParams
import kz.dalbebex.complex.domain.model.ComplexSearch

class ApiComplexSearchMapper {
    /**
     * The four scalar fields are copied unchanged; only data and quickFilters go through
     * conversion, and both come back as empty lists when the API sends null.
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
     * A null input list yields an empty mutable list, not null. Otherwise the result has exactly
     * one ComplexAdvert per input element, in the same order, with no filtering. For example,
     * three API adverts give three domain adverts.
     */
    fun mapAdvertList(apiComplexAdvertsList: List<ApiComplexAdvert>?) = mutableListOf<ComplexAdvert>()
        .apply {
            apiComplexAdvertsList?.forEach { apiComplexAdvert ->
                add(mapAdvert(apiComplexAdvert))
            }
        }

    /**
     * Fields are copied under their own names. isPaid defaults to false and priceHint to an empty
     * string when they are missing.
     */
    private fun mapAdvert(apiComplexAdvert: ApiComplexAdvert): ComplexAdvert {
        // Only flatPlans and complexPhotos are built by helpers. complexPhotos reads the
        // apiComplexPhoto property and is capped by mapComplexPhoto.
        return ComplexAdvert(
            userId = apiComplexAdvert.userId,
            url = apiComplexAdvert.url,
            layoutsUrl = apiComplexAdvert.layoutsUrl,
            address = apiComplexAdvert.address,
            regionId = apiComplexAdvert.regionId,
            phoneButtonsVisible = apiComplexAdvert.phoneButtonsVisible,
            phone = apiComplexAdvert.phone,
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
            flatPlans = mapFlatPlanList(apiComplexAdvert.flatPlans),
            complexPhotos = mapComplexPhoto(apiComplexAdvert.apiComplexPhoto),
            isVideoVisible = apiComplexAdvert.isVideoVisible,
            isPaid = apiComplexAdvert.isPaid ?: false,
            priceHint = apiComplexAdvert.priceHint.orEmpty()
        )
    }

    /**
     * Works like mapAdvertList. A null list gives an empty mutable list, and input order is kept.
     */
    private fun mapFlatPlanList(apiComplexFlatPlanList: List<ApiComplexFlatPlan>?) =
        mutableListOf<ComplexFlatPlan>().apply {
            apiComplexFlatPlanList?.forEach { apiComplexFlatPlan ->
                add(mapFlatPlan(apiComplexFlatPlan))
            }
        }

    private fun mapFlatPlan(apiComplexFlatPlan: ApiComplexFlatPlan): ComplexFlatPlan {
        // Only title, priceFrom and customFlatPlan are carried over, each unchanged.
        return ComplexFlatPlan(
            title = apiComplexFlatPlan.title,
            priceFrom = apiComplexFlatPlan.priceFrom,
            customFlatPlan = apiComplexFlatPlan.customFlatPlan
        )
    }

    /**
     * A null list becomes an empty list through the trailing orEmpty. The API label field becomes
     * title. params and reset are treated differently: params always yields an object, while reset
     * may stay null.
     */
    private fun mapQuickFilters(
        quickFilters: List<ApiComplexQuickFilter>?
    ): List<ComplexQuickFilter> = quickFilters?.map { filter ->
        ComplexQuickFilter(
            id = filter.id.orEmpty(),
            title = filter.label.orEmpty(),
            isPreset = filter.isPreset ?: false,
            params = mapQuickFilterParams(filter.params),
            resetParams = mapQuickFilterResetParams(filter.reset)
        )
    }.orEmpty()

    /**
     * When params is null, or any single field in it is null, that field becomes its empty value.
     * The result is therefore never null, and none of its fields are null. For example, a filter
     * sending only rooms gets empty values for the other 23 fields.
     */
    private fun mapQuickFilterParams(
        params: ApiComplexQuickFilterParams?
    ) = ComplexQuickFilterParams(
        areas = params?.areas.orEmpty(),
        baspana72025 = params?.baspana72025.orEmpty(),
        builderId = params?.builderId.orEmpty(),
        buildingType = params?.buildingType.orEmpty(),
        customLayout = params?.customLayout.orEmpty(),
        facing = params?.facing.orEmpty(),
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
        rooms = params?.rooms.orEmpty(),
        squareFrom = params?.squareFrom.orEmpty(),
        squareTo = params?.squareTo.orEmpty(),
        state = params?.state.orEmpty(),
        yearFrom = params?.yearFrom.orEmpty(),
        yearTo = params?.yearTo.orEmpty(),
        zoom = params?.zoom.orEmpty()
    )

    /**
     * Unlike mapQuickFilterParams, this keeps each field as it is, nulls included. It returns null
     * when the reset block is absent, so "no reset" stays distinct from a reset whose values are
     * empty.
     */
    private fun mapQuickFilterResetParams(
        params: ApiComplexQuickFilterParams?
    ): ComplexQuickFilterResetParams? = params?.let {
        ComplexQuickFilterResetParams(
            areas = it.areas,
            baspana72025 = it.baspana72025,
            builderId = it.builderId,
            buildingType = it.buildingType,
            customLayout = it.customLayout,
            facing = it.facing,
            floorNumFrom = it.floorNumFrom,
            floorNumTo = it.floorNumTo,
            ipoteka = it.ipoteka,
            lat = it.lat,
            lon = it.lon,
            name = it.name,
            priceFrom = it.priceFrom,
            priceTo = it.priceTo,
            priceType = it.priceType,
            rassrochka = it.rassrochka,
            regionAlias = it.regionAlias,
            rooms = it.rooms,
            squareFrom = it.squareFrom,
            squareTo = it.squareTo,
            state = it.state,
            yearFrom = it.yearFrom,
            yearTo = it.yearTo,
            zoom = it.zoom
        )
    }

    // Keeps at most the first 5 photos of a complex
    private fun mapComplexPhoto(
        apiComplexPhoto: ApiComplexPhoto?
    ) = apiComplexPhoto?.photos?.map { url ->
        ComplexPhoto(url = url.url.orEmpty())
    }.orEmpty().take(5).toMutableList()
}
