/*
 * Closed set of three steps, so a when over them needs no else branch.
 */
package kz.dalbebex.advert.detail.domain

/**
 * Возможные шаги отображения рейтинга.
 */
sealed class ScoreViewStep {
    object DONT_SHOW : ScoreViewStep()
    object SHOW_FIRST_QUESTION : ScoreViewStep()
    object SHOW_SECOND_QUESTION : ScoreViewStep()
}
