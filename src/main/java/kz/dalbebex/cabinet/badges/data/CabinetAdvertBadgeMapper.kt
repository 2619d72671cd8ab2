/*
 * Converts the API badge model into the domain badge, using zero when the server sends no count.
 */
package kz.dalbebex.cabinet.badges.data

import kz.dalbebex.cabinet.badges.data.model.ApiCabinetAdvertBadge
import kz.dalbebex.cabinet.badges.domain.model.CabinetAdvertBadge

private const val DEFAULT_BADGE_COUNT = 0

class CabinetAdvertBadgeMapper {

    fun map(
        value: ApiCabinetAdvertBadge
    ): CabinetAdvertBadge = CabinetAdvertBadge(
        badgeCount = value.badgeCount ?: DEFAULT_BADGE_COUNT,
    )
}
