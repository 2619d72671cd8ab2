/*
 * Maps every SMS confirmation type to the same "auto_login" source without inspecting the
 * argument.
 */
package kz.albevo.authentication.analytics

import kz.albevo.authentication.sms.model.SmsConfirmationType

internal class DefaultSmsConfirmationAuthSourceMapper : SmsConfirmationAuthSourceMapper {

    override fun getAuthSource(smsConfirmationType: SmsConfirmationType): String {
        return AUTO_LOGIN
    }
}

private const val AUTO_LOGIN = "auto_login"
