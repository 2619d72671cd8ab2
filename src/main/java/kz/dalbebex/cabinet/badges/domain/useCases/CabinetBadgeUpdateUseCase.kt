/*
 * Contract for loading the badge count and pushing it to a presenter.
 */
package kz.dalbebex.cabinet.badges.domain.useCases

import kz.dalbebex.cabinet.badges.domain.CabinetBadgePresenter

interface CabinetBadgeUpdateUseCase {

    fun updateCabinetBadgeCount(cabinetBadgePresenter: CabinetBadgePresenter)

}
