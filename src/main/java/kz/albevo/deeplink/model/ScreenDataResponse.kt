/*
 * Pairs a list of screen descriptions with an optional fallback string.
 */
package kz.albevo.deeplink.model

data class ScreenDataResponse(
    val screenData: List<ScreenData>,
    val fallback: String?,
)
