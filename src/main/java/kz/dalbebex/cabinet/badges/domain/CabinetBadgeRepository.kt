/*
 * Source of the user's advert badge and of per-storage badge deletion, each reporting its outcome
 * as a Response.
 */
package kz.dalbebex.cabinet.badges.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.cabinet.badges.domain.model.CabinetAdvertBadge

interface CabinetBadgeRepository {

    fun getUserAdvertBadge(): Response<CabinetAdvertBadge, Exception>

    fun deleteBadgeForStorage(storageName: String): Response<Unit, Exception>

}
