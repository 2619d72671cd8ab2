/*
 * Builds the "source" event parameter, either by mapping an SMS confirmation type to a fixed value
 * or by passing a caller's string straight through.
 */
package kz.albevo.authentication.analytics

import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.sms.model.Authentication
import kz.albevo.authentication.sms.model.PasswordRestore
import kz.albevo.authentication.sms.model.SmsConfirmationType

/**
 * These private values repeat the interface's companion constants, so both sets must stay equal
 * for events to match.
 */
private const val SOURCE_PARAMETER = "source"
private const val SOURCE_AUTH_LOGIN_PARAMETER = "auth_login"
private const val SOURCE_FORGET_PASS_PARAMETER = "forget_pass"
private const val UNDEFINED = "undefined"

internal class DefaultAuthCodeEventSourceParameterFactory : AuthCodeEventSourceParameterFactory {

    /**
     * Authentication gives auth_login, PasswordRestore gives forget_pass and any other type gives
     * "undefined", so the result is never null.
     */
    override fun getSourceParameter(smsConfirmationType: SmsConfirmationType): EventParameter {
        return EventParameter(
            SOURCE_PARAMETER,
            when (smsConfirmationType) {
                is Authentication -> SOURCE_AUTH_LOGIN_PARAMETER
                is PasswordRestore -> SOURCE_FORGET_PASS_PARAMETER
                else -> UNDEFINED
            },
        )
    }

    override fun getSourceParameter(source: String): EventParameter {
        return EventParameter(SOURCE_PARAMETER, source)
    }
}
