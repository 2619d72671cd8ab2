/*
 * Contract for an optional phone event parameter; a null result means the event is sent without a
 * phone.
 */
package kz.albevo.authentication.analytics

import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.sms.model.SmsConfirmationType

interface AuthPhoneEventParameterFactory {
    fun getPhoneEventParameterOrNull(smsConfirmationType: SmsConfirmationType): EventParameter?
    fun getPhoneEventParameterOrNull(phone: String?): EventParameter?
}
