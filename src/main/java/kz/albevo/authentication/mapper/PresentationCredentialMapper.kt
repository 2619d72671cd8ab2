/*
 * Copies userId and token from the domain Credential into the presentation credential, mirroring
 * ApiCredentialMapper one layer up.
 */
package kz.albevo.authentication.mapper

import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.presentation.model.PresentationCredential
import kz.albevo.sdk.util.Mapper

class PresentationCredentialMapper : Mapper<Credential, PresentationCredential> {

    override fun map(value: Credential): PresentationCredential {
        return PresentationCredential(
            userId = value.userId,
            token = value.token
        )
    }
}
