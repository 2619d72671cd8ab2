/*
 * Lists the three contract states that IdentificationStatus may carry, or leave null.
 */
package kz.dalbebex.cabinet.domain.model

enum class ContractStatus {
    Processing,
    Confirmed,
    Rejected
}
