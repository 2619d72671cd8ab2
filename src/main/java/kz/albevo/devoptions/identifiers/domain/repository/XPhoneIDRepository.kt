/*
 * Contract for the phone id; unlike the other repository contracts here, it is public rather than
 * internal.
 */
package kz.albevo.devoptions.identifiers.domain.repository

import kz.albevo.sdk.util.model.Response

interface XPhoneIDRepository {
    fun getXPhoneID(): Response<String, Exception>
}
