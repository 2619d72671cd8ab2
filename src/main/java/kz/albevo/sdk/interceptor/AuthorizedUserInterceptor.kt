package kz.albevo.sdk.interceptor

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.albevo.sdk.api.models.User

/**
 * Interceptor for send current user email
 * which is used by api requests
 */
open class AuthorizedUserInterceptor : InterceptorWrapper() {

    /**
     * Final so subclasses change only the email source; with no current user no header is sent at
     * all.
     */
    final override fun getHeaders(): Map<String, String> {
        return getUserEmail()?.let {
            hashMapOf(X_CURRENT_USER_HEADER_KEY to it)
        } ?: mutableMapOf()
    }

    /**
     * Open so tests or subclasses can supply the email without touching the global current user.
     */
    open fun getUserEmail(): String? {
        return User.getCurrentUser()?.email
    }
}
