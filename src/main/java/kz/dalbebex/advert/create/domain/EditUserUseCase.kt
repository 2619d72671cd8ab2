/*
 * Updates the current user's type and name with one blocking AppApi call and maps the outcome to
 * the app's Response. The request uses bracketed form keys under userData, and the name key
 * depends on the user type. executeSafely yields a Success or Error result instead of throwing.
 */
package kz.dalbebex.advert.create.domain

import kz.dalbebex.advert.create.data.UploadAdvertException
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.response.Response
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

private const val USER_DATA = "userData"
/**
 * Expands to "userData[userType]"; the other keys follow the same pattern.
 */
private const val USER_TYPE_KEY = "$USER_DATA[userType]"
private const val USER_PROFILE_NAME_KEY = "$USER_DATA[profileName]"
private const val USER_NAME_KEY = "$USER_DATA[name]"

class EditUserUseCase(
    private val dalbebexApp: AppApi,
    private val exceptionFactory: AbstractExceptionFactory
) {

    operator fun invoke(
        userType: Int,
        name: String
    ): Response<Unit> {
        val request = mapOf(
            USER_TYPE_KEY to userType.toString(),
            getUserNameKey(userType) to name
        )
        val editUserResponse = dalbebexApp.editUser(request).executeSafely(exceptionFactory)

        return when (editUserResponse) {
            is kz.albevo.sdk.util.model.Response.Success -> {
                val dalbebexResponse = editUserResponse.result

                // A delivered reply that is not ok still fails, carrying the server's errorCode.
                if (dalbebexResponse.isOk()) {
                    Response(Unit)
                } else {
                    Response(UploadAdvertException(dalbebexResponse.errorCode))
                }
            }

            is kz.albevo.sdk.util.model.Response.Error -> Response(editUserResponse.error)
        }
    }

    /**
     * Type 1 sends the name as userData[name]; any other type, such as 2, sends it as
     * userData[profileName].
     */
    private fun getUserNameKey(type: Int): String {
        return when (type) {
            1 -> USER_NAME_KEY
            else -> USER_PROFILE_NAME_KEY
        }
    }
}
