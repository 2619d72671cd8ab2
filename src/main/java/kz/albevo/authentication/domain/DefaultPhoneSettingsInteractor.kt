/*
 * Lists the current user's phones and deletes one, returning the refreshed list.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.network.model.Response

class DefaultPhoneSettingsInteractor(
    private val userRepository: UserRepository
) : PhoneSettingsInteractor {

    /**
     * A missing user or a null phone list both give an empty list.
     */
    override suspend fun getVerifiedPhones(): List<Phone> =
        userRepository.getCurrentUser(false)?.phones.orEmpty()

    /**
     * On success the list is read again from the repository rather than taken from the delete
     * response.
     */
    override suspend fun deletePhone(phone: Phone): Response<List<Phone>> {
        val response = userRepository.deletePhone(phone)
        if (!response.isSuccess) {
            return Response(response.exception!!)
        }
        val resp = getVerifiedPhones()
        return Response(resp)
    }
}
