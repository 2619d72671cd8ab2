/*
 * Turns authentication steps, errors, screen openings and successful logins into analytics events
 * sent through the facade. The error, open and success methods send nothing when their nullable
 * text input is null. Event names and parameter keys are the file-private constants below the
 * class.
 */
package kz.albevo.authentication

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.mapper.LoginTypeMapper
import kz.albevo.authentication.presentation.model.AuthStep
import kz.albevo.authentication.presentation.model.CodeStep
import kz.albevo.authentication.presentation.model.ForgotPasswordStep
import kz.albevo.authentication.presentation.model.PasswordStep

internal class AuthAnalyticsLogger(private val analyticsFacade: AnalyticsFacade) {

    /**
     * Only the password, code and forgot-password steps are logged; other steps send no event.
     */
    fun sendAuthStepEvent(authStep: AuthStep) = when (authStep) {
        is PasswordStep -> analyticsFacade.sendEvent(AUTH_PASS)
        is CodeStep -> analyticsFacade.sendEvent(AUTH_CODE)
        is ForgotPasswordStep -> analyticsFacade.sendEvent(AUTH_FORGET_PASS)
        else -> Unit
    }

    /**
     * A null message sends nothing; otherwise the message goes out as a single error_text
     * parameter inside a list.
     */
    fun sendAuthErrorEvent(errorMessage: String?) =
        errorMessage?.let {
            analyticsFacade.sendEvent(
                AUTH_LOGIN_ERROR,
                listOf(EventParameter(key = ERROR_TEXT, value = it))
            )
        }

    /**
     * A null login type is reported as LoginType.Unknown, so only a null source stops the event;
     * source and mapped type are sent together as one map.
     */
    fun sendAuthSuccessEvent(authSource: String?, loginType: LoginType?) {
        authSource?.let {
            analyticsFacade.sendEvent(
                AUTH_SUCCESS_EVENT,
                mapOf(
                    SOURCE_PARAMETER to it,
                    TYPE to LoginTypeMapper.map(loginType ?: LoginType.Unknown)
                )
            )
        }
    }

    /**
     * Uses the same source key as the success event, and a null source sends nothing.
     */
    fun sendAuthOpenEvent(authSource: String?) {
        authSource?.let {
            analyticsFacade.sendEvent(
                AUTH_OPEN_EVENT,
                EventParameter(key = SOURCE_PARAMETER, value = it)
            )
        }
    }
}

private const val AUTH_PASS = "auth_pass"

private const val AUTH_CODE = "auth_code"

private const val AUTH_FORGET_PASS = "auth_forget_pass"

private const val AUTH_OPEN_EVENT = "auth_open"

private const val AUTH_SUCCESS_EVENT = "auth_success"

private const val SOURCE_PARAMETER = "source"

private const val TYPE = "type"

private const val AUTH_LOGIN_ERROR = "auth_login_error"

private const val ERROR_TEXT = "error_text"
