/*
 * Callback that UpdateUserCacheDelegate invokes when its updateUserCache is called.
 */
package kz.albevo.authentication.domain

interface UpdateUserCacheListener {
    fun onUpdateUserCache()
}
