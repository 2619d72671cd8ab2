/*
 * Pairs a status string with the identifier of an answer.
 */
package kz.albevo.nps.domain.model

data class AnswerSendStatus(
    val status: String,
    val answerId: String,
)
