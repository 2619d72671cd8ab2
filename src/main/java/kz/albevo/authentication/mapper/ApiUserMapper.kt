/*
 * Builds a domain User from an API user. It formats the creation date as ISO 8601, converts the
 * balance with 0 as the fallback, and replaces a null region, alert list or phone list with empty
 * values.
 */
package kz.albevo.authentication.mapper

import kz.albevo.authentication.data.model.ApiUser
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.domain.model.Region
import kz.albevo.authentication.domain.model.User
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.Utils

internal class ApiUserMapper : Mapper<ApiUser, User> {

    override fun map(value: ApiUser): User {
        return User(
            id = value.id,
            localId = value.localId,
            email = value.email,
            name = value.name,
            createdAt = Utils.formatDate(value.createdAt, "iso_8601"),
            region = Region(
                id = value.regionId.orEmpty(),
                name = value.region.orEmpty()
            ),
            isActivated = value.isActivated,
            phones = getPhoneNumbers(value),
            balance = Utils.convertToLong(value.balance, 0L),
            showAlertFor = value.showAlertFor.orEmpty(),
            allowAddPhone = value.allowAddPhone
        )
    }

    private fun getPhoneNumbers(value: ApiUser): List<Phone> {
        val mainPhone = value.mainPhone

        // Each number is flagged as main by comparing it with mainPhone, so every duplicate of the
        // main number is flagged. A null phone list gives an empty list.
        return value.phones?.map {
            Phone(
                number = it,
                isMainNumber = it == mainPhone
            )
        } ?: emptyList()
    }
}
