package kz.albevo.nps.data.mapper

import kz.albevo.nps.data.model.NpsAnswerLocalData
import kz.albevo.nps.domain.UserFetcher
import kz.albevo.nps.domain.model.NpsAnswer

/**
 * Builds the answer to send by adding the current user's email to the stored local answer.
 */
class NpsAnswerFactory(private val userFetcher: UserFetcher) {

  fun makeNpsAnswer(value: NpsAnswerLocalData): NpsAnswer {
    // The email is read at build time, so answers stored earlier go out with whatever account is
    // current now.
    val email = userFetcher.getEmail()

    // authorized is false for both a null and an empty email, so it never disagrees with the
    // email field.
    return NpsAnswer(
        rate = value.rate,
        questionId = value.questionId,
        page = value.page,
        suggestedAnswerIds = value.suggestedAnswerIds,
        comment = value.comment,
        email = email,
        authorized = !(email.isNullOrEmpty()),
        answerParams = value.answerParams
    )
  }
}
