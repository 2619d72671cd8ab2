/*
 * Checks whether the stored user lacks a main phone by reading the saved credential, then the user
 * record.
 */
package kz.albevo.phone_confirmation.domain

import kz.albevo.authentication.data.model.ApiUser
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.sdk.util.domain.global.application.Storage

class ShouldAddMainNumberUseCase internal constructor(
    private val credentialStorage: CredentialStorage,
    private val userStorage: Storage<ApiUser>
) {
    operator fun invoke(): Boolean {
        // return true if the stored user doesn't have a main phone
        val credential = credentialStorage.read() ?: return false

        // Keyed by userId as a string; no credential or no record gives false.
        val userModel = userStorage.read(credential.userId.toString()) ?: return false

        return userModel.mainPhone.isNullOrBlank()
    }
}
