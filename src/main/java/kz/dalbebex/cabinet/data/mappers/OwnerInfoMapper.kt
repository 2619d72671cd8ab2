/*
 * Fills a mutable OwnerInfo through apply from the same API user that DalbebexApiUserMapper reads.
 * It copies id and name and takes the profile fields from additionalInfo and companyInfo.
 */
package kz.dalbebex.cabinet.data.mappers

import kz.albevo.sdk.util.Mapper
import kz.dalbebex.objects.OwnerInfo
import kz.dalbebex.user.DalbebexApiUser
import kz.dalbebex.user.toIdentificationStatus

private const val NO_STATUS = -1

class OwnerInfoMapper : Mapper<DalbebexApiUser, OwnerInfo> {
    override fun map(value: DalbebexApiUser): OwnerInfo {
        return OwnerInfo().apply {
            id = value.id
            name = value.name
            type = value.additionalInfo?.userType?.toInt() ?: 0
            // A missing status becomes -1 here, while DalbebexApiUserMapper uses 0 for the same
            // case.
            status = value.additionalInfo?.status?.toInt() ?: NO_STATUS
            logoUrl = value.additionalInfo?.profileLogo
            speciality = value.additionalInfo?.speciality
            desc = value.additionalInfo?.shortDesc
            profileUrl = value.additionalInfo?.profileLink
            // Company title and logo fall back to empty strings, while logo, speciality,
            // description and profile link stay null when absent.
            companyTitle = value.companyInfo?.profileName.orEmpty()
            companyLogo = value.companyInfo?.profileLogo.orEmpty()
            // This is true only when a status is present and its converted form reports a
            // confirmed contract status; otherwise it is false.
            isIdentificationConfirmed = value.identificationStatus?.toIdentificationStatus()?.isContractStatusConfirmed() ?: false
        }
    }
}
