/*
 * Groups a list of suggested answers under one title.
 */
package kz.albevo.nps.domain.model

data class NpsAnswerPreset(
    val title: String,
    val answers: List<NpsSuggestedAnswer>,
)
