/*
 * Holds optional filter values for a complex search; every field defaults to null, so callers set
 * only the ones they need.
 */
package kz.dalbebex.complex.domain.model

/**
 * Numeric bounds and coordinates are kept as strings, multi-choice filters as string lists; being
 * a data class, copy() can change single fields.
 */
data class ComplexQuickFilterResetParams(
    val areas: String? = null,
    val baspana72025: String? = null,
    val builderId: String? = null,
    val buildingType: List<String>? = null,
    val customLayout: String? = null,
    val facing: List<String>? = null,
    val floorNumFrom: String? = null,
    val floorNumTo: String? = null,
    val ipoteka: String? = null,
    val lat: String? = null,
    val lon: String? = null,
    val name: String? = null,
    val priceFrom: String? = null,
    val priceTo: String? = null,
    val priceType: String? = null,
    val rassrochka: String? = null,
    val regionAlias: String? = null,
    val rooms: List<String>? = null,
    val squareFrom: String? = null,
    val squareTo: String? = null,
    val state: List<String>? = null,
    val yearFrom: String? = null,
    val yearTo: String? = null,
    val zoom: String? = null,
)
