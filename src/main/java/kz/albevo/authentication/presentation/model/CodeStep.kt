/*
 * Step carrying the login, its CodeAuthInfo and an optional authentication source.
 */
package kz.albevo.authentication.presentation.model

import kz.albevo.authentication.domain.model.CodeAuthInfo

data class CodeStep(
    val login: String,
    val authInfo: CodeAuthInfo,
    val authSource: String?
) : AuthStep()
