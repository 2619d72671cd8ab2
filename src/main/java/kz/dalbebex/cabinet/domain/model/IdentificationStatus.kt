/*
 * Pairs a user status with an optional contract status, and a null contract status is never
 * confirmed.
 */
package kz.dalbebex.cabinet.domain.model

data class IdentificationStatus(
    val userStatus: UserStatus,
    val contractStatus: ContractStatus?
) {

    fun isContractStatusConfirmed(): Boolean {
        return contractStatus == ContractStatus.Confirmed
    }
}
