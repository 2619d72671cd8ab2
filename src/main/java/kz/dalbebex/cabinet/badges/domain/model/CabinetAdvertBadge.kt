/*
 * Holds a single badge count returned by the repository.
 */
package kz.dalbebex.cabinet.badges.domain.model

data class CabinetAdvertBadge(
        val badgeCount: Int
)
