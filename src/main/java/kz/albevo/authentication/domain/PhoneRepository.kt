/*
 * Suspending storage contract for a temporary phone list that can be added to, read whole and
 * cleared.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.domain.model.Phone

interface PhoneRepository {
    suspend fun addTempPhone(phone: Phone)
    suspend fun getTempPhones(): List<Phone>
    suspend fun clearTempPhones()
}
