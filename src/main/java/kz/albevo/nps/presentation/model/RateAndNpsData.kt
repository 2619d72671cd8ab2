/*
 * Pairs an integer rating with NpsData that may be null.
 */
package kz.albevo.nps.presentation.model

import kz.albevo.nps.domain.model.NpsData

data class RateAndNpsData(
    val npsData: NpsData?,
    val rate: Int
)
