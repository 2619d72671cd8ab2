/*
 * Contract for the user global ID; DefaultUserGlobalIDRepository answers it from stored
 * credentials.
 */
package kz.albevo.devoptions.identifiers.domain.repository

import kz.albevo.sdk.util.model.Response

internal interface UserGlobalIdRepository {
    fun getUserGlobalID(): Response<String, Exception>
}
