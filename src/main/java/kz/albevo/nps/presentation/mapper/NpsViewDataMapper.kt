/*
 * Converts domain NpsData into the presentation NpsViewData by copying fields by name, one to one,
 * with no transformation.
 */
package kz.albevo.nps.presentation.mapper

import kz.albevo.nps.domain.model.NpsData
import kz.albevo.nps.presentation.model.NpsViewData

class NpsViewDataMapper {

    /**
     * Besides the copied fields, the whole source object is passed as npsData, so later steps can
     * still reach the domain object.
     */
    fun mapToNpsViewData(value: NpsData): NpsViewData {
        // Inside with, bare names such as question read value's properties, while npsData = value
        // passes the receiver itself.
        with(value) {
            return NpsViewData(
                question = question,
                questionText = questionText,
                commentTitle = commentTitle,
                commentNote = commentNote,
                thankTitle = thankTitle,
                thankText = thankText,
                thankReviewTitle = thankReviewTitle,
                thankReviewText = thankReviewText,
                thankRateAppOnMarketTitle = thankRateAppOnMarketTitle,
                thankRateAppOnMarketText = thankRateAppOnMarketText,
                commentHint1 = commentHint1,
                commentHint2 = commentHint2,
                commentHint3 = commentHint3,
                commentHint4 = commentHint4,
                commentHint5 = commentHint5,
                questionId = questionId,
                npsData = value,
                questionLocalized = questionLocalized,
                thanksTitleLocalized = thanksTitleLocalized,
                thanksTextLocalized = thanksTextLocalized,
                thanksRateAppTitleLocalized = thanksRateAppTitleLocalized,
                thanksRateAppTextLocalized = thanksRateAppTextLocalized,
            )
        }
    }
}
