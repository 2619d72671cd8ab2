/*
 * Holds auth info in a process-local map: unknown keys read as null, and writing null stores null
 * under the key rather than removing it.
 */
package kz.albevo.authentication.data.storage

import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.sdk.util.domain.global.application.Storage

internal class InMemoryAuthInfoStorage : Storage<ApiAuthInfo> {

    private val storage: MutableMap<String, ApiAuthInfo?> = mutableMapOf()

    override fun read(key: String) = storage[key]

    override fun write(key: String, value: ApiAuthInfo?) {
        storage[key] = value
    }
}
