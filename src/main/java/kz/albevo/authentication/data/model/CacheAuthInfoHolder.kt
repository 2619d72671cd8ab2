/*
 * Flat form of a cached code auth info in which every field is nullable and defaults to null.
 */
package kz.albevo.authentication.data.model

import kz.albevo.authentication.domain.model.LoginType

internal class CacheAuthInfoHolder(
    val cacheExpireTimeMillis: Long? = null,
    val loginType: LoginType? = null,
    val codeLength: Int? = null,
    val retryAfterSeconds: Int? = null
)
