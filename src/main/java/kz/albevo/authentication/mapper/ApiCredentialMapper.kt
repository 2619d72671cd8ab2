/*
 * Copies userId and token from the API credential into the domain Credential, with no checks or
 * conversion.
 */
package kz.albevo.authentication.mapper

import kz.albevo.authentication.data.model.ApiCredential
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.sdk.util.Mapper

class ApiCredentialMapper : Mapper<ApiCredential, Credential> {

    override fun map(value: ApiCredential): Credential {
        return Credential(
            userId = value.userId,
            token = value.token
        )
    }
}
