/*
 * Serves the phone-settings interface from the shared user repository, where the verified phones
 * are the current user's userPhones. An empty list is returned when there is no user or the user
 * is of another type. deletePhone asks the repository to delete, then re-reads the user so a
 * success carries the updated list, and a failure wraps the repository's exception.
 */
package kz.dalbebex.cabinet.domain.interactor

import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.albevo.authentication.domain.PhoneSettingsInteractor
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.network.model.Response

/**
 * Класс отдаёт подтверждённые телефоны пользователя и удаляет телефон.
 *
 * После успешного удаления возвращаем обновленный список телефонов пользователя.
 * В ошибочных случаях возвращаем ошибку.
 */
class DalbebexPhoneSettingsInteractor(
    private val userRepository: UserRepository
) : PhoneSettingsInteractor {

    override suspend fun getVerifiedPhones(): List<Phone> =
        (userRepository.getCurrentUser() as? DalbebexUser)?.userPhones ?: emptyList()

    override suspend fun deletePhone(phone: Phone): Response<List<Phone>> {
        val deleteResponse = userRepository.deletePhone(phone)
        return if (deleteResponse.isSuccess()) {
            // The list is read again rather than edited locally, so it shows whatever the
            // repository holds after the deletion.
            val verifiedPhones = getVerifiedPhones()
            Response(verifiedPhones)
        } else {
            // If a failed response carries no exception, checkNotNull throws
            // IllegalStateException.
            val exception = checkNotNull(deleteResponse.exception)
            Response(exception)
        }
    }
}
