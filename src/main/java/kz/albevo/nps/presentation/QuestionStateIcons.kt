/*
 * Holds five drawable resource ids, one for each rating slot from 1 to 5, used as question-state
 * icons.
 */
package kz.albevo.nps.presentation

import androidx.annotation.DrawableRes

data class QuestionStateIcons(
    @DrawableRes val questionIconRate1: Int,
    @DrawableRes val questionIconRate2: Int,
    @DrawableRes val questionIconRate3: Int,
    @DrawableRes val questionIconRate4: Int,
    @DrawableRes val questionIconRate5: Int
)
