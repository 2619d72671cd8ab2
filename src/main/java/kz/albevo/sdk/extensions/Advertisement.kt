/*
 * Checks whether a user owns an advertisement: a null user logs an error under the Advertisement
 * tag and yields false, otherwise isOwner decides from the credential and the advert's userId.
 */
package kz.albevo.sdk.extensions

import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.User
import kz.albevo.authentication.extensions.isOwner
import kz.albevo.sdk.api.models.Advertisement
import kz.albevo.sdk.util.Logger

fun Advertisement.isAdvertOwner(user: User?, credential: Credential?): Boolean {
    if (user == null) {
        Logger.e(Advertisement.TAG, "User is null during advert ownership check")
        return false
    }

    return user.isOwner(credential, userId)
}
