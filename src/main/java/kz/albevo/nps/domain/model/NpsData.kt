/*
 * Holds one survey question's display content and metadata as an immutable value: translatable
 * texts for the question, comment prompts, five comment hints and thank-you screens, plus
 * identifiers, counters, a status, answer presets and plain-string localized copies of several of
 * those texts.
 */
package kz.albevo.nps.domain.model

/**
 * Being a data class, it gets generated equals, hashCode and copy over every property, so two
 * instances are equal only when all fields, answerPresets included, match.
 */
data class NpsData(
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
    val created: String?,
    val projectId: String?,
    val questionType: String,
    val shouldShow: Boolean,
    val isEnabled: Boolean?,
    val participants: Long?,
    val viewsCounter: Long?,
    val answersCounter: Long?,
    val status: String?,
    val questionLocalized: String,
    val answerPresets: List<NpsAnswerPreset>,
    val thanksTitleLocalized: String,
    val thanksTextLocalized: String,
    val thanksRateAppTitleLocalized: String,
    val thanksRateAppTextLocalized: String
)
