package kz.albevo.permissions

import kz.albevo.permissions.request.DefaultPermissionRequestBuilder
import kz.albevo.permissions.request.PermissionRequestBuilder

/**
 * Class gives builder to define set of permissions which are requested via the system
 */
@Suppress("unused")
class AccessPermission {

    /**
     * Creates a permission request builder
     *
     * @param requestCode unique integer value that is assigned to a collection of [permissions]
     * @param permissions permissions to be requested
     *
     * @return a request builder
     */
    @JvmOverloads
    fun createBuilder(requestCode: Int = -1, vararg permissions: String): PermissionRequestBuilder {
        // The default code -1 applies only when no permissions are passed positionally, since a
        // vararg after a defaulted parameter forces the code to be given first when permissions
        // are listed.
        return DefaultPermissionRequestBuilder(requestCode, *permissions)
    }
}
