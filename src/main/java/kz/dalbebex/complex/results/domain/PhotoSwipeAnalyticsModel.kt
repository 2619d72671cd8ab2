/*
 * Describes a photo swipe in the complex listing as analytics parameters. getParameters builds a
 * fixed list of six key/value pairs: the constant category and source pairs, plus the complex id,
 * total count and both positions converted to strings.
 */
package kz.dalbebex.complex.results.domain

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

data class PhotoSwipeAnalyticsModel(
    private val complexId: Long,
    private val previousPosition: Int,
    private val currentPosition: Int,
    var totalPhotoCount: Int
) : AnalyticsModel {

    /**
     * Values are converted when this is called, so if totalPhotoCount is set to 8 after
     * construction the event carries "8" rather than the constructor value.
     */
    override suspend fun getParameters(): List<EventParameter> {
        return listOf(
            EventParameter(key = CATEGORY_KEY, value = CATEGORY_COMPLEX),
            EventParameter(key = SOURCE_KEY, value = COMPLEX_LISTING),
            EventParameter(key = COMPLEX_ID_KEY, value = complexId.toString()),
            EventParameter(key = TOTAL_PHOTO_KEY, value = totalPhotoCount.toString()),
            EventParameter(key = PREVIOUS_PHOTO_KEY, value = previousPosition.toString()),
            EventParameter(key = CURRENT_PHOTO_KEY, value = currentPosition.toString())
        )
    }
}

private const val CATEGORY_KEY: String = "category"

private const val CATEGORY_COMPLEX: String = "complex"

private const val SOURCE_KEY: String = "source"

private const val COMPLEX_LISTING: String = "complex_listing"

private const val COMPLEX_ID_KEY: String = "complex_id"

private const val TOTAL_PHOTO_KEY: String = "total_photo_nb"

private const val PREVIOUS_PHOTO_KEY: String = "previous_photo_nb"

private const val CURRENT_PHOTO_KEY: String = "photo_nb"
