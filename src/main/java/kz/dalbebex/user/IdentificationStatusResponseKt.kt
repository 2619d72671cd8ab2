/*
 * Maps the raw status strings of IdentificationStatusResponse to the domain values of
 * IdentificationStatus.
 */
package kz.dalbebex.user

import kz.dalbebex.cabinet.domain.model.ContractStatus
import kz.dalbebex.cabinet.domain.model.IdentificationStatus
import kz.dalbebex.cabinet.domain.model.UserStatus

fun IdentificationStatusResponse.toIdentificationStatus(): IdentificationStatus {
    // A null or unrecognized user status falls back to Common, the same result as an explicit
    // "common".
    val userStatusType = when (userStatus) {
        "common" -> UserStatus.Common
        "dangerous" -> UserStatus.Dangerous
        "becameSpecialist" -> UserStatus.BecameSpecialist
        "becameCompany" -> UserStatus.BecameCompany
        "hasAdverts" -> UserStatus.HasAdverts
        else -> UserStatus.Common
    }

    // Unlike the user status, a missing or unmatched contract status gives null.
    val contractStatusType = when (contractStatus) {
        "processing" -> ContractStatus.Processing
        "rejected" -> ContractStatus.Rejected
        "confirmed" -> ContractStatus.Confirmed
        else -> null
    }

    return IdentificationStatus(
        userStatusType,
        contractStatusType
    )
}
