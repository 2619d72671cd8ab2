/*
 * Suspending contract for reading verified phones and deleting one, where deletion returns a
 * network Response wrapping a phone list.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.network.model.Response

interface PhoneSettingsInteractor {
    suspend fun getVerifiedPhones(): List<Phone>
    suspend fun deletePhone(phone: Phone): Response<List<Phone>>
}
