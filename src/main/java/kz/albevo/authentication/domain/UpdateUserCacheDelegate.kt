/*
 * Holds one UpdateUserCacheListener, starting as EmptyUpdateUserCacheListener, and forwards each
 * updateUserCache call to it; setListener replaces the previous listener.
 */
package kz.albevo.authentication.domain

class UpdateUserCacheDelegate {
    private var updateUserCacheListener: UpdateUserCacheListener = EmptyUpdateUserCacheListener

    fun setListener(listener: UpdateUserCacheListener) {
        updateUserCacheListener = listener
    }

    fun updateUserCache() {
        updateUserCacheListener.onUpdateUserCache()
    }
}
