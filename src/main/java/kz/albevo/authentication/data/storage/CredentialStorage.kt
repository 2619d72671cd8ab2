/*
 * Stores, reads and clears a single Credential.
 */
package kz.albevo.authentication.data.storage

import kz.albevo.authentication.domain.model.Credential

interface CredentialStorage {
    fun write(credential: Credential)
    fun read(): Credential?
    fun clear()
}
