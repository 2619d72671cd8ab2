/*
 * Names five user states in declaration order, from Common to Dangerous.
 */
package kz.dalbebex.cabinet.domain.model

enum class UserStatus {
    Common,
    HasAdverts,
    BecameSpecialist,
    BecameCompany,
    Dangerous
}
