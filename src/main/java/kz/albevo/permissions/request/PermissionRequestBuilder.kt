/*
 * Fluent contract for configuring a PermissionRequest step by step, where each with* method
 * returns a builder so calls can chain.
 */
package kz.albevo.permissions.request

import kz.albevo.permissions.dialog.PermissionDialogFactory
import kz.albevo.permissions.dialog.PermissionRequestListener

interface PermissionRequestBuilder {

    fun withType(requestType: PermissionRequestType): PermissionRequestBuilder

    fun withInfoDialogFactory(factory: PermissionDialogFactory): PermissionRequestBuilder

    fun withSettingsDialogFactory(factory: PermissionDialogFactory): PermissionRequestBuilder

    fun withListener(listener: PermissionRequestListener): PermissionRequestBuilder

    /**
     * Produces the request from whatever has been configured so far.
     */
    fun build(): PermissionRequest
}
