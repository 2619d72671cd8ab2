/*
 * Converts the owner response into OwnerInfo and copies only non-null fields, so missing ones keep
 * OwnerInfo's own defaults.
 */
package kz.dalbebex.user.ownerinfo

import kz.dalbebex.objects.OwnerInfo

internal fun OwnerInfoResponse.toOwnerInfo() = OwnerInfo().apply {
    this@toOwnerInfo.id?.let { value -> id = value }
    this@toOwnerInfo.name?.let { value -> name = value }
    (this@toOwnerInfo.additionalInfo)?.let {
        it.userType?.let { value -> type = value }
        it.status?.let { value -> status = value }
        // Applied after the top-level name, so the profile name wins: name A with profileName B
        // yields B.
        it.profileName?.let { value -> name = value }
        it.profileLogo?.let { value -> logoUrl = value }
        it.speciality?.let { value -> speciality = value }
        it.shortDesc?.let { value -> desc = value }
        it.profileLink?.let { value -> profileUrl = value }
    }
}
