/*
 * Callback that receives the refreshed cabinet badge count from the update use case.
 */
package kz.dalbebex.cabinet.badges.domain

interface CabinetBadgePresenter {

    fun onBadgeCountUpdated(badgeCount: Int)

}
