/*
 * An AuthStep that carries an entered login together with its LoginType.
 */
package kz.albevo.authentication.presentation.model

import kz.albevo.authentication.domain.model.LoginType

data class PasswordStep(
    val login: String,
    val loginType: LoginType
) : AuthStep()
