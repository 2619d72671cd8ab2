/*
 * Carries a question id, page name and optional extra string parameters for an answer.
 */
package kz.albevo.nps.domain.model

data class AdditionalAnswerParams(
    val questionId: String,
    val page: String,
    val answerParams: Map<String, String>?
)
