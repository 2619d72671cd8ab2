package kz.dalbebex.cabinet.domain.model

/**
 * Holds the integer codes that DalbebexUser.type is compared against, Builder 5 and
 * ResidentialComplex 4.
 */
sealed class UserType(val userType: Int) {
    object Builder : UserType(5)
    object ResidentialComplex : UserType(4)
}
