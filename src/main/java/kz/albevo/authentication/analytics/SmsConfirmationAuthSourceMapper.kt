/*
 * Contract that turns an SMS confirmation type into an auth source string.
 */
package kz.albevo.authentication.analytics

import kz.albevo.authentication.sms.model.SmsConfirmationType

interface SmsConfirmationAuthSourceMapper {
    fun getAuthSource(smsConfirmationType: SmsConfirmationType): String
}
