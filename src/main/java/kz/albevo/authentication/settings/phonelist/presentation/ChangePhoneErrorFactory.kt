/*
 * Turns a ChangePhoneException into a user-facing message string through the ResourceManager.
 */
package kz.albevo.authentication.settings.phonelist.presentation

import kz.albevo.authentication.R
import kz.albevo.authentication.settings.phonelist.domain.error.ChangePhoneException
import kz.albevo.sdk.util.domain.global.application.ResourceManager

private const val NOT_AUTHORIZED_CODE = 401

private const val PERMISSION_DENIED_CODE = 403

internal class ChangePhoneErrorFactory(
    private val resourceManager: ResourceManager
) {

    fun makeErrorMessage(exception: ChangePhoneException): String {
        return when (exception) {
            is ChangePhoneException.NetworkError -> {
                // HTTP 401 and 403 both map to the not-authorized text; any other code, such as
                // 500, is shown as a connection error.
                when (exception.code) {
                    NOT_AUTHORIZED_CODE,
                    PERMISSION_DENIED_CODE -> resourceManager.getString(R.string.error_not_authorized)
                    else -> resourceManager.getString(R.string.error_no_connection)
                }
            }
            is ChangePhoneException.ApiError -> {
                // A message from the server is shown as is; a null message falls back to the
                // generic unknown-error text.
                exception.message ?: resourceManager.getString(R.string.error_unknown)
            }
        }
    }
}
