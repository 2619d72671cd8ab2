/*
 * Loads the advert badge from the repository and reports one count to the caller's presenter on
 * every call.
 */
package kz.dalbebex.cabinet.badges.domain.useCases

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.cabinet.badges.domain.CabinetBadgePresenter
import kz.dalbebex.cabinet.badges.domain.CabinetBadgeRepository
import kz.dalbebex.cabinet.badges.domain.model.CabinetAdvertBadge

/**
 * Reported when the response is anything other than Response.Success.
 */
private const val NO_BADGE_VALUE = 0

class DefaultCabinetBadgeUpdateUseCase(
        private val cabinetBadgeRepository: CabinetBadgeRepository
) : CabinetBadgeUpdateUseCase {

    /**
     * Loads the user's advert badge and passes its count to the presenter,
     * or NO_BADGE_VALUE when loading fails.
     */
    override fun updateCabinetBadgeCount(cabinetBadgePresenter: CabinetBadgePresenter) {
        var badgeCount = NO_BADGE_VALUE
        // The repository call returns its result directly, so the presenter is only notified after
        // it finishes, on the same thread.
        val userAdvertBadge = cabinetBadgeRepository.getUserAdvertBadge()
        if (userAdvertBadge is Response.Success) {
            badgeCount = userAdvertBadge.result.badgeCount
        }
        // Called exactly once per invocation, with either the loaded count or 0, so the presenter
        // never waits on a missing update.
        cabinetBadgePresenter.onBadgeCountUpdated(badgeCount)
    }

}
