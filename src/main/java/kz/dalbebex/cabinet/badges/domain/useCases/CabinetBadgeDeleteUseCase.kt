/*
 * Contract for removing the badge kept under a given storage name.
 */
package kz.dalbebex.cabinet.badges.domain.useCases

interface CabinetBadgeDeleteUseCase {

    fun deleteCabinetBadge(storageName: String)

}
