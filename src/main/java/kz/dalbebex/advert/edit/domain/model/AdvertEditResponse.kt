/*
 * Edit result holding the advert id, a nullable status and a package-screen flag.
 */
package kz.dalbebex.advert.edit.domain.model

data class AdvertEditResponse(
    val advertId: Long,
    val status: AdvertStatus?,
    val shouldShowPackageScreen: Boolean
)
