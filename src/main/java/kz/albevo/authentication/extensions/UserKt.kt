/*
 * Decides whether a user matches ownerId and logs each comparison that fails.
 */
@file:JvmName("UserKt")

package kz.albevo.authentication.extensions

import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.User
import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag(User::class.java.simpleName)

fun User.isOwner(credentials: Credential?, ownerId: Long): Boolean {
    // Checks the credentials' userId, then localId, then id, and returns true on the first match.
    // For example, with null credentials, localId 7 and ownerId 7, one mismatch is logged and the
    // result is true.
    if (credentials != null && ownerId == credentials.userId) return true
    else Logger.e(TAG, "OwnerId($ownerId) is not equal to CredentialsUserId(${credentials?.userId})")
    if (ownerId == this.localId) return true
    else Logger.e(TAG, "OwnerId($ownerId) is not equal to UserLocalId($localId)")
    if (ownerId == this.id) return true
    else Logger.e(TAG, "OwnerId($ownerId) is not equal to UserId($id)")
    return false
}
