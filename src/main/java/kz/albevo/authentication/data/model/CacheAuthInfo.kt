/*
 * Pairs code-login auth info with the millisecond time its cache entry expires.
 */
package kz.albevo.authentication.data.model

import kz.albevo.authentication.domain.model.CodeAuthInfo

internal data class CacheAuthInfo(
    val authInfo: CodeAuthInfo,
    val cacheExpireTimeMillis: Long
)
