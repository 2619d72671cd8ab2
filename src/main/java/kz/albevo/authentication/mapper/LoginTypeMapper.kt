/*
 * Turns each LoginType into a fixed key string. The when has no else branch, so any LoginType
 * value added later won't compile until it gets a branch here.
 */
package kz.albevo.authentication.mapper

import kz.albevo.authentication.domain.model.LoginType

object LoginTypeMapper {

    fun map(value: LoginType): String {
        return when (value) {
            LoginType.Email -> AUTH_TYPE_EMAIL
            LoginType.Phone -> AUTH_TYPE_PHONE
            LoginType.Unknown -> AUTH_TYPE_UNKNOWN
        }
    }

    private const val AUTH_TYPE_EMAIL = "auth_type_email"
    private const val AUTH_TYPE_PHONE = "auth_type_phone"
    private const val AUTH_TYPE_UNKNOWN = "auth_type_unknown"
}
