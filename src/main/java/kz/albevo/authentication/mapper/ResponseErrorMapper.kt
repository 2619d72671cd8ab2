/*
 * Turns a network ResponseError into snack bar data. Authentication and not-found errors get a
 * grey multi-line bar whose title and description come from string resources. No-connection errors
 * get a red single-line bar. Any other error shows its own localized message in a grey single-line
 * bar. Every case uses the white warning icon.
 */
package kz.albevo.authentication.mapper

import kz.albevo.custom_snack_bar.R
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.network.exception.ResponseError
import kz.albevo.sdk.util.domain.global.application.ResourceManager

class ResponseErrorMapper(
    val resourceManager: ResourceManager
) {

    fun map(error: ResponseError): SnackBarData {
        // Only the three listed error types get fixed resource text. The else branch depends on
        // whatever message the error carries.
        return when (error) {
            is ResponseError.AuthenticationError -> createMultiLineSnackBarData(
                title = resourceManager.getString(R.string.snack_bar_auth_error_title),
                description = resourceManager.getString(R.string.snack_bar_auth_error_description)
            )
            is ResponseError.NotFoundError -> createMultiLineSnackBarData(
                title = resourceManager.getString(R.string.snack_bar_not_found_error_title),
                description = resourceManager.getString(R.string.snack_bar_not_found_error_description)
            )
            is ResponseError.NoConnectionError -> createSingleLineSnackBarData(
                title = resourceManager.getString(R.string.snack_bar_no_connection_error_title),
                theme = SnackBarColorTheme.Red
            )
            else -> createSingleLineSnackBarData(
                title = error.localizedMessage,
                theme = SnackBarColorTheme.Grey
            )
        }
    }

    private fun createMultiLineSnackBarData(
        title: String,
        description: String
    ): MultiLineSnackBarData {
        // Multi-line bars are always grey and shown for the medium duration, because theme is not
        // a parameter here.
        return MultiLineSnackBarData(
            duration = SnackBarDuration.Medium,
            title = title,
            theme = SnackBarColorTheme.Grey,
            iconRes = R.drawable.ic_snack_bar_white_warning,
            description = description
        )
    }

    private fun createSingleLineSnackBarData(
        title: String,
        theme: SnackBarColorTheme
    ): SingleLineSnackBarData {
        // Single-line bars are always short, but they take their theme from the caller, which lets
        // no-connection be red while generic errors stay grey.
        return SingleLineSnackBarData(
            duration = SnackBarDuration.Short,
            title = title,
            theme = theme,
            iconRes = R.drawable.ic_snack_bar_white_warning
        )
    }
}
