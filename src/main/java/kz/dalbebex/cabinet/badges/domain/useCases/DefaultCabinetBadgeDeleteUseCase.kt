/*
 * Forwards badge deletion for a storage name straight to the repository, with no other logic.
 */
package kz.dalbebex.cabinet.badges.domain.useCases

import kz.dalbebex.cabinet.badges.domain.CabinetBadgeRepository

class DefaultCabinetBadgeDeleteUseCase(
        private val cabinetBadgeRepository: CabinetBadgeRepository
) : CabinetBadgeDeleteUseCase {

    override fun deleteCabinetBadge(storageName: String) {
        // The returned Response is not inspected, so the caller is not told whether deletion
        // succeeded.
        cabinetBadgeRepository.deleteBadgeForStorage(storageName)
    }

}
