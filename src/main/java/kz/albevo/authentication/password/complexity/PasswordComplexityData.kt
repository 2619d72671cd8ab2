package kz.albevo.authentication.password.complexity

import androidx.annotation.StringRes

import java.io.Serializable

/** The class which represents password complexity data.
 * @property passwordComplexity The actual [PasswordComplexity].
 * @property infoMessageResId The custom informative message, containing additional information
 *  about a password complexity. Note, this field is optional.
 */
data class PasswordComplexityData(
        val passwordComplexity: PasswordComplexity,
        @StringRes val infoMessageResId: Int? = null
) : Serializable
