/*
 * Contract for building the "source" event parameter, either from a raw string or from an SMS
 * confirmation type; the companion holds the key and values an implementation can use.
 */
package kz.albevo.authentication.analytics

import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.sms.model.SmsConfirmationType

interface AuthCodeEventSourceParameterFactory {

    fun getSourceParameter(source: String): EventParameter
    fun getSourceParameter(smsConfirmationType: SmsConfirmationType): EventParameter

    companion object {
        const val SOURCE_PARAMETER = "source"

        const val SOURCE_AUTH_LOGIN_PARAMETER = "auth_login"

        const val SOURCE_FORGET_PASS_PARAMETER = "forget_pass"

        const val UNDEFINED = "undefined"
    }
}
