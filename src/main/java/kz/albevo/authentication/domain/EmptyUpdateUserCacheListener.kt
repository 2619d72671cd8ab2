/*
 * No-op listener that ignores every user cache update notification.
 */
package kz.albevo.authentication.domain

internal object EmptyUpdateUserCacheListener : UpdateUserCacheListener {

    override fun onUpdateUserCache() = Unit
}
