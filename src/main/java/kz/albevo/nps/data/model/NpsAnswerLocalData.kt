/*
 * Immutable value pairing a rating with its chosen answer ids, comment and optional extra string
 * parameters.
 */
package kz.albevo.nps.data.model

data class NpsAnswerLocalData(
    val rate: Int,
    val page: String,
    val suggestedAnswerIds: Set<String>,
    val comment: String,
    val questionId: String,
    val answerParams: Map<String, String>?,
)
