/*
 * Declares the phone-linking calls implemented by DefaultUserAppClient; a null Credential sends no
 * auth token, and the LinkPhoneType chooses the use-case string and main-phone flag sent to the
 * server.
 */
package kz.albevo.authentication.data.api

import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.network.model.Response as TorvilioResponse

interface UserAppClient {

    fun getCodeAuthInfo(phoneNumber: String, credential: Credential?, linkUseCase: LinkPhoneType): TorvilioResponse<CodeAuthInfo>
    fun confirmPhoneNumber(
        phoneNumber: String,
        code: String,
        credential: Credential?,
        linkUseCase: LinkPhoneType
    ): TorvilioResponse<Boolean>
    fun deletePhone(phone: Phone, credential: Credential?): TorvilioResponse<Boolean>
}
