/*
 * Analytics data for a question: only type and id are required, and every other field defaults to
 * null or an empty set.
 */
package kz.albevo.nps.domain.model

data class NpsAnalyticsData(
    val questionType: String,
    val questionId: String,
    val rating: Int? = null,
    val responseId: String? = null,
    val preset: String? = null,
    val chosenAnswerIds: Set<String> = emptySet(),
    val screenName: String? = null,
    val isClosedByButton: Boolean? = null
)
