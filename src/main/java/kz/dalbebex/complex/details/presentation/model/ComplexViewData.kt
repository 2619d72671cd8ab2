/*
 * Display data for one complex, with coordinates kept as strings.
 */
package kz.dalbebex.complex.details.presentation.model

data class ComplexViewData(
    val complexId: String,
    val complexName: String,
    val previewPhoto: String,
    val lat: String,
    val lon: String,
)
