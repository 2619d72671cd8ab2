/*
 * Flattens a user info response into the UserViewInfo presentation model. It parses the three
 * balances from strings to Long and passes the name, id and advert counts through unchanged.
 */
package kz.dalbebex.cabinet.data.mappers

import kz.albevo.sdk.util.Mapper
import kz.dalbebex.cabinet.data.model.UserInfoResponse
import kz.dalbebex.cabinet.presentation.model.UserViewInfo

internal class UserViewInfoMapper : Mapper<UserInfoResponse, UserViewInfo> {

    override fun map(value: UserInfoResponse): UserViewInfo {
        val profileName = value.profileName
        val userId = value.userId
        // A missing or non-numeric balance, such as "abc", becomes 0, so the view cannot tell it
        // apart from a real zero balance.
        val userBalance = value.userBalance?.toLongOrNull() ?: 0L
        val bonusBalance = value.bonusBalance?.toLongOrNull() ?: 0L
        val oldBalance = value.oldBalance?.toLongOrNull() ?: 0L
        val activeAdvertsCount = value.activeAdvertsCount
        val otherAdvertsCount = value.otherAdvertsCount

        return UserViewInfo(
                profileName,
                userId,
                userBalance,
                bonusBalance,
                oldBalance,
                activeAdvertsCount,
                otherAdvertsCount
        )
    }

}
