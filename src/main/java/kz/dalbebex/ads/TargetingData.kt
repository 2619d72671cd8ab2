/*
 * Holds the category, city and content URL values used for ad targeting.
 */
package kz.dalbebex.ads

data class TargetingData(
    val categoryId: String,
    val cityId: String,
    val contentUrl: String,
)
