/*
 * Copies code length and retry delay from CodeAuthInfo into the SMS presentation model, renaming
 * fields only and adding no defaults.
 */
package kz.albevo.authentication.mapper

import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.sms.model.PresentationConfirmationCode

class PresentationConfirmationCodeMapper {

    fun map(value: CodeAuthInfo): PresentationConfirmationCode {
        return PresentationConfirmationCode(
            requiredCodeLength = value.codeLength,
            nextRetrySeconds = value.retryAfterSeconds
        )
    }
}
