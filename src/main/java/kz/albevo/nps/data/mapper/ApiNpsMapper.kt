/*
 * Converts the parsed NPS response, an ApiNps with its nested data object, into the domain NpsData
 * through map. Each set of four per-language fields (Ru, Kz, En, Uz) becomes a TranslatableString.
 * Nullable strings and flags fall back to empty strings and false. The rating presets go through
 * getAnswerPresets, which calls the toPreset extension on each preset that is present. The mapper
 * holds no state, so one instance can map any number of responses.
 */
package kz.albevo.nps.data.mapper

import kz.albevo.nps.data.model.ApiNps
import kz.albevo.nps.data.model.ApiPresetData
import kz.albevo.nps.data.model.ApiPresetsData
import kz.albevo.nps.domain.model.NpsAnswerPreset
import kz.albevo.nps.domain.model.NpsData
import kz.albevo.nps.domain.model.NpsSuggestedAnswer
import kz.albevo.nps.domain.model.TranslatableString
import kz.albevo.sdk.util.Mapper

internal class ApiNpsMapper : Mapper<ApiNps, NpsData> {

  /**
   * questionId, show and status come from value itself, and everything else comes from its data
   * object. status is passed through unchanged and may be null, a missing show becomes false, and
   * a missing questionId becomes an empty string.
   */
  override fun map(value: ApiNps): NpsData {
    val dataApi = value.dataApi

    // Every TranslatableString takes its arguments by position, in Ru, Kz, En, Uz order, so
    // reordering them would swap languages. The five comment hints are read from the numbered
    // replyText fields.
    return NpsData(
        question = TranslatableString(
            dataApi.questionRu, dataApi.questionKz, dataApi.questionEn, dataApi.questionUz
        ),
        questionText = TranslatableString(
            dataApi.questionTextRu, dataApi.questionTextKz, dataApi.questionTextEn,
            dataApi.questionTextUz
        ),
        commentTitle = TranslatableString(
            dataApi.commentTitleRu, dataApi.commentTitleKz, dataApi.commentTitleEn,
            dataApi.commentTitleUz
        ),
        commentNote = TranslatableString(
            dataApi.commentNoteRu, dataApi.commentNoteKz, dataApi.commentNoteEn,
            dataApi.commentNoteUz
        ),
        thankTitle = TranslatableString(
            dataApi.thankTitleRu, dataApi.thankTitleKz, dataApi.thankTitleEn, dataApi.thankTitleUz
        ),
        thankText = TranslatableString(
            dataApi.thankTextRu, dataApi.thankTextKz, dataApi.thankTextEn, dataApi.thankTextUz
        ),
        thankReviewTitle = TranslatableString(
            dataApi.thankReviewTitleRu, dataApi.thankReviewTitleKz, dataApi.thankReviewTitleEn,
            dataApi.thankReviewTitleUz
        ),
        thankReviewText = TranslatableString(
            dataApi.thankReviewTextRu, dataApi.thankReviewTextKz, dataApi.thankReviewTextEn,
            dataApi.thankReviewTextUz
        ),
        thankRateAppOnMarketTitle = TranslatableString(
            dataApi.thankRateAppOnMarketTitleRu, dataApi.thankRateAppOnMarketTitleKz,
            dataApi.thankRateAppOnMarketTitleEn, dataApi.thankRateAppOnMarketTitleUz
        ),
        thankRateAppOnMarketText = TranslatableString(
            dataApi.thankRateAppOnMarketTextRu, dataApi.thankRateAppOnMarketTextKz,
            dataApi.thankRateAppOnMarketTextEn, dataApi.thankRateAppOnMarketTextUz
        ),
        commentHint1 = TranslatableString(
            dataApi.replyTextRu1, dataApi.replyTextKz1, dataApi.replyTextEn1, dataApi.replyTextUz1
        ),
        commentHint2 = TranslatableString(
            dataApi.replyTextRu2, dataApi.replyTextKz2, dataApi.replyTextEn2, dataApi.replyTextUz2
        ),
        commentHint3 = TranslatableString(
            dataApi.replyTextRu3, dataApi.replyTextKz3, dataApi.replyTextEn3, dataApi.replyTextUz3
        ),
        commentHint4 = TranslatableString(
            dataApi.replyTextRu4, dataApi.replyTextKz4, dataApi.replyTextEn4, dataApi.replyTextUz4
        ),
        commentHint5 = TranslatableString(
            dataApi.replyTextRu5, dataApi.replyTextKz5, dataApi.replyTextEn5, dataApi.replyTextUz5
        ),
        questionId = value.questionId.orEmpty(),
        created = dataApi.created,
        projectId = dataApi.projectId,
        questionType = dataApi.questionType.orEmpty(),
        shouldShow = value.show ?: false,
        isEnabled = dataApi.enabled,
        participants = dataApi.participants,
        viewsCounter = dataApi.viewsCounter,
        answersCounter = dataApi.answersCounter,
        status = value.status,
        questionLocalized = dataApi.question.orEmpty(),
        answerPresets = getAnswerPresets(dataApi.presets),
        thanksTitleLocalized = dataApi.thanks?.title.orEmpty(),
        thanksTextLocalized = dataApi.thanks?.text.orEmpty(),
        thanksRateAppTitleLocalized = dataApi.thanks?.rateAppData?.title.orEmpty(),
        thanksRateAppTextLocalized = dataApi.thanks?.rateAppData?.text.orEmpty()
    )
  }

  /**
   * Returns the presets in rating order one to five and drops any that are absent; a null presets
   * object gives an empty list. Example: if only ratingTwoPreset and ratingFivePreset are set, the
   * result has two items, so a list index no longer equals the rating minus one.
   */
  private fun getAnswerPresets(presets: ApiPresetsData?): List<NpsAnswerPreset> {
    presets ?: return emptyList()
    val list = mutableListOf(
        presets.ratingOnePreset?.toPreset(),
        presets.ratingTwoPreset?.toPreset(),
        presets.ratingThreePreset?.toPreset(),
        presets.ratingFourPreset?.toPreset(),
        presets.ratingFivePreset?.toPreset()
    )
    return list.filterNotNull()
  }

  /**
   * No null reaches the domain model. A missing title becomes an empty string and missing options
   * give an empty answer list. In each option, a missing id, reason or placeholder becomes an
   * empty string, and a missing commented flag means no comment is required.
   */
  private fun ApiPresetData.toPreset(): NpsAnswerPreset {
    return NpsAnswerPreset(
        title = title.orEmpty(),
        answers = options?.map {
          NpsSuggestedAnswer(
              id = it.id.orEmpty(),
              answerTitle = it.reason.orEmpty(),
              isCommentRequired = it.commented ?: false,
              commentPlaceHolder = it.placeholder.orEmpty()
          )
        }.orEmpty()
    )
  }
}
