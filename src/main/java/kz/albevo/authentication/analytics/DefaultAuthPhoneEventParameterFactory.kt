/*
 * Builds the optional "phone" event parameter from a raw phone string or from the login carried by
 * an SMS confirmation type.
 */
package kz.albevo.authentication.analytics

import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.sms.model.Authentication
import kz.albevo.authentication.sms.model.PasswordRestore
import kz.albevo.authentication.sms.model.SmsConfirmationType

internal class DefaultAuthPhoneEventParameterFactory : AuthPhoneEventParameterFactory {

    /**
     * The login of Authentication or PasswordRestore is sent as the phone; any other type gives
     * null, which listOfNotNull callers drop.
     */
    override fun getPhoneEventParameterOrNull(smsConfirmationType: SmsConfirmationType): EventParameter? {
        return when (smsConfirmationType) {
            is Authentication -> EventParameter(PHONE_KEY, smsConfirmationType.login)
            is PasswordRestore -> EventParameter(PHONE_KEY, smsConfirmationType.login)
            else -> null
        }
    }

    /**
     * A null phone gives null rather than a parameter with an empty value.
     */
    override fun getPhoneEventParameterOrNull(phone: String?): EventParameter? {
        return phone?.let { EventParameter(PHONE_KEY, it) }
    }
}

private const val PHONE_KEY = "phone"
