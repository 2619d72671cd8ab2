/*
 * Builds the authentication User, as a DalbebexUser, from the API user. It turns string balances
 * into Long, phone strings into Phone objects and absent values into defaults. A level whose id is
 * not one of the four known names is swapped for a placeholder Level.
 */
package kz.dalbebex.cabinet.data.mappers

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.domain.model.User
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.Utils
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.user.DalbebexApiUser
import kz.dalbebex.user.Level
import kz.dalbebex.user.toIdentificationStatus

/**
 * Despite its name, this holds the text "none" and fills the placeholder level's string fields.
 */
const val EMPTY_STRING = "none"


const val EMPTY_INT = 0

const val EMPTY_LONG = 0L

@JvmField
val POSSIBLE_LEVELS = arrayOf("silver", "gold", "platinum", "diamond")

class DalbebexApiUserMapper : Mapper<DalbebexApiUser, User> {


    override fun map(value: DalbebexApiUser): User = DalbebexUser(
            value.id,
            value.localId,
            value.userEmail.orEmpty(),
            value.name,
            Utils.formatDate(value.createdAt, "iso_8601"),
            value.isActivated,
            getBalance(value),
            value.additionalInfo?.profileName,
            getUserPhoneNumbers(value),
            value.companyPhones?.map { Phone(it) }.orEmpty(),
            value.additionalInfo?.userType?.toInt() ?: EMPTY_INT,
            value.additionalInfo?.status?.toInt() ?: EMPTY_INT,
            getUserLevel(value.userLevel),
            value.identificationStatus?.toIdentificationStatus(),
            value.bonusBalance?.toLongOrNull() ?: EMPTY_LONG,
            value.oldBalance?.toLongOrNull() ?: EMPTY_LONG,
            value.companyInfo?.profileName.orEmpty()
    )

    private fun getBalance(dalbebexApiUser: DalbebexApiUser): Long {
        // toLongOrNull yields null for text such as "12.5", so such a balance becomes 0, the same
        // as a missing one.
        return dalbebexApiUser.balance?.toLongOrNull() ?: EMPTY_LONG
    }

    // Missing or unknown levels are replaced with an empty level
    private fun getUserLevel(level: Level?): Level {
        // For example, a level with id "bronze" is not in POSSIBLE_LEVELS and gets replaced.
        return if (level == null || !POSSIBLE_LEVELS.contains(level.id)) {
            Level(EMPTY_INT, EMPTY_INT, EMPTY_STRING, EMPTY_INT, EMPTY_INT, EMPTY_INT, EMPTY_STRING, EMPTY_STRING)
        } else {
            level
        }
    }

    private fun getUserPhoneNumbers(apiUser: DalbebexApiUser): List<Phone> {
        // A phone is marked main when it equals mainPhone, so every duplicate of the main number
        // is marked; a null userPhones gives an empty list.
        return apiUser.userPhones?.map { Phone(it, it == apiUser.mainPhone) }.orEmpty()
    }

}
