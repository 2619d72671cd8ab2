/*
 * Models the parameter set of a search form for residential complexes, filled from JSON by
 * Jackson. Each JSON key maps to one nullable property, typed by the kind of form control it
 * describes: a flag, a free input, a list of values, a single select, a select list, a region or a
 * price type. Numeric ranges such as price, area and floor come as separate From and To inputs.
 * Three properties carry Kotlin names that differ from their JSON keys: builderId becomes builder,
 * mapComplexId becomes complex and housingClass becomes complexClass.
 */
package kz.dalbebex.searchcomplex.data.searchform.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.FlagParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.InputParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.ParameterWithValues
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.PriceTypeParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.RegionParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.SelectListParameter
import kz.dalbebex.searchcomplex.data.searchform.model.parameterdata.SingleSelectParameter

/**
 * Keys in the payload that have no matching property are skipped rather than failing
 * deserialization. A key that is missing leaves its property at the null default. Because every
 * constructor parameter has a default, Kotlin also emits a no-argument constructor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchFormForComplexData(

    @JsonProperty("rooms")
    var rooms: ParameterWithValues? = null,

    @JsonProperty("customLayout")
    var customLayout: FlagParameter? = null,

    @JsonProperty("regionAlias")
    var regionAlias: RegionParameter? = null,

    @JsonProperty("priceFrom")
    var priceFrom: InputParameter? = null,

    @JsonProperty("priceTo")
    var priceTo: InputParameter? = null,

    @JsonProperty("priceType")
    var priceType: PriceTypeParameter? = null,

    @JsonProperty("facing")
    var facing: ParameterWithValues? = null,

    @JsonProperty("state")
    var state: ParameterWithValues? = null,

    @JsonProperty("buildingType")
    var buildingType: ParameterWithValues? = null,

    @JsonProperty("squareFrom")
    var squareFrom: InputParameter? = null,

    @JsonProperty("squareTo")
    var squareTo: InputParameter? = null,

    @JsonProperty("floorNumFrom")
    var floorNumFrom: InputParameter? = null,

    @JsonProperty("floorNumTo")
    var floorNumTo: InputParameter? = null,

    @JsonProperty("ipoteka")
    var ipoteka: FlagParameter? = null,

    @JsonProperty("rassrochka")
    var rassrochka: FlagParameter? = null,

    @JsonProperty("baspana72025")
    var baspana72025: FlagParameter? = null,

    @JsonProperty("shareAgreement")
    var shareAgreement: FlagParameter? = null,

    @JsonProperty("otbasyBank")
    var otbasyBank: FlagParameter? = null,

    @JsonProperty("kitchen")
    var kitchen: ParameterWithValues? = null,

    @JsonProperty("ceiling")
    var ceiling: SingleSelectParameter? = null,

    @JsonProperty("builderId")
    var builder: SelectListParameter? = null,

    @JsonProperty("mapComplexId")
    var complex: SelectListParameter? = null,

    @JsonProperty("housingClass")
    var complexClass: ParameterWithValues? = null,

    @JsonProperty("year")
    var year: ParameterWithValues? = null
)
