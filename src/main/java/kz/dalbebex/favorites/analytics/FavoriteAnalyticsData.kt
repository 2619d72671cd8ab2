/*
 * Fields reported with a favorite add or remove event; only category and source are required.
 */
package kz.dalbebex.favorites.analytics

data class FavoriteAnalyticsData(
    val category: String,
    val source: String,
    val categoryId: String? = null,
    val advertId: String? = null,
    val complexName: String? = null,
    val complexId: String? = null
)
