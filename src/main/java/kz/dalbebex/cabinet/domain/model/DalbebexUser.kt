/*
 * Describes a user account as a data class built on User. The shared fields go to the parent
 * constructor, while level, status, balances and company details live only here.
 */
package kz.dalbebex.cabinet.domain.model

import java.util.Date

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.domain.model.User
import kz.dalbebex.user.Level

/**
 * The parent gets userPhones followed by companyPhones as one list, with duplicates kept, and
 * always null in its sixth argument.
 */
data class DalbebexUser(
    override val id: Long,
    override val localId: Long,
    override val email: String,
    override val name: String,
    override val createdAt: Date,
    override val isActivated: Boolean,
    override val balance: Long,
    val profileName: String?,

    val userPhones: List<Phone>,
    val companyPhones: List<Phone>,
    val type: Int,
    val status: Int,
    val userLevel: Level,
    val identificationStatus: IdentificationStatus?,
    val bonusBalance: Long,
    val oldBalance: Long,
    val companyTitle: String

) : User(
    id,
    localId,
    email,
    name,
    createdAt,
    null,
    isActivated,
    userPhones + companyPhones,
    balance
)
