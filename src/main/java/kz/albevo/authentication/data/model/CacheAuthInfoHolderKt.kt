/*
 * Converts a cached auth info to its flat, nullable holder and back; flattening always succeeds,
 * while rebuilding needs all four fields.
 */
@file:JvmName("CacheAuthInfoHolderKt")

package kz.albevo.authentication.data.model

import kz.albevo.authentication.domain.model.CodeAuthInfo

internal fun CacheAuthInfo.mapToHolder(): CacheAuthInfoHolder {
    return CacheAuthInfoHolder(
        cacheExpireTimeMillis = this.cacheExpireTimeMillis,
        loginType = this.authInfo.loginType,
        codeLength = this.authInfo.codeLength,
        retryAfterSeconds = this.authInfo.retryAfterSeconds
    )
}

/**
 * Returns null as soon as any one of the four fields is null, so an incomplete holder never yields
 * a partial CacheAuthInfo.
 */
internal fun CacheAuthInfoHolder.mapFromHolder(): CacheAuthInfo? {
    return CacheAuthInfo(
        authInfo = CodeAuthInfo(
            loginType = loginType ?: return null,
            codeLength = codeLength ?: return null,
            retryAfterSeconds = retryAfterSeconds ?: return null,
        ),
        cacheExpireTimeMillis = cacheExpireTimeMillis ?: return null
    )
}
