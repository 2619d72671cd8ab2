/*
 * Holds the NPS screen's texts, the question id and its source NpsData as one immutable value.
 */
package kz.albevo.nps.presentation.model

import kz.albevo.nps.domain.model.NpsData
import kz.albevo.nps.domain.model.TranslatableString

/**
 * Only the comment title and note may be null; the question and thank-you texts exist both as
 * TranslatableString values and as resolved String fields.
 */
data class NpsViewData(
    val question: TranslatableString,
    val questionText: TranslatableString,
    val commentTitle: TranslatableString?,
    val commentNote: TranslatableString?,
    val thankTitle: TranslatableString,
    val thankText: TranslatableString,
    val thankReviewTitle: TranslatableString,
    val thankReviewText: TranslatableString,
    val thankRateAppOnMarketTitle: TranslatableString,
    val thankRateAppOnMarketText: TranslatableString,
    val commentHint1: TranslatableString,
    val commentHint2: TranslatableString,
    val commentHint3: TranslatableString,
    val commentHint4: TranslatableString,
    val commentHint5: TranslatableString,
    val questionId: String,
    val npsData: NpsData,
    val questionLocalized: String,
    val thanksTitleLocalized: String,
    val thanksTextLocalized: String,
    val thanksRateAppTitleLocalized: String,
    val thanksRateAppTextLocalized: String
)
