package kz.albevo.permissions

import kz.albevo.permissions.request.PermissionRequest

/**
 * Interface defines a method with which you can make a request to get permissions
 */
interface PermissionRequester {

    /**
     * Method affects request to get access to the permissions defined in the [request]
     */
    fun requestPermissions(request: PermissionRequest)
}
