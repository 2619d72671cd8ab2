/*
 * Result of loading NPS data: data found, nothing to show, or a failure.
 */
package kz.albevo.nps.presentation.model

import kz.albevo.nps.domain.model.NpsData

sealed class LoadNpsStatus {

    data class Success(val npsData: NpsData) : LoadNpsStatus()

    object Empty : LoadNpsStatus()

    object Error : LoadNpsStatus()

}
