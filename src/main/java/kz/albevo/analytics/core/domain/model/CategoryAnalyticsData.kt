/*
 * Declares suspending reads of an advert's section, category and subsection names.
 */
package kz.albevo.analytics.core.domain.model

interface CategoryAnalyticsData {
    suspend fun getSection(): String
    suspend fun getCategory(): String
    suspend fun getSubsection(): String
}
