/*
 * Callback contract a cabinet use case reports into: a loaded user, an unauthorized or wrong-type
 * user, and loaded advert counters.
 */
package kz.dalbebex.cabinet.domain.presenter

import kz.dalbebex.cabinet.domain.model.AdvertCounters
import kz.dalbebex.cabinet.domain.model.DalbebexUser

interface CabinetPresenter {

    fun onUserLoaded(dalbebexUser: DalbebexUser)

    fun onUserNotAuthorized()

    fun onUserTypeError()

    fun onAdvertCountersLoaded(advertCounters: AdvertCounters)

}
