/*
 * Fluent builder that collects a request code, permission names, a request type and optional
 * dialog factories and listener into a PermissionRequest. Each with* method stores its argument in
 * a mutable field and returns this same builder, so calls chain and a later call replaces an
 * earlier one. build() reads the fields as they are at that moment.
 */
package kz.albevo.permissions.request

import kz.albevo.permissions.dialog.PermissionDialogFactory
import kz.albevo.permissions.dialog.PermissionRequestListener

class DefaultPermissionRequestBuilder(
    val code: Int = DEFAULT_REQUEST_CODE,
    vararg val permissions: String,
) : PermissionRequestBuilder {

    /**
     * Stays AutoType unless withType is called, while the two factories and the listener stay null
     * until set.
     */
    private var type: PermissionRequestType = AutoType()

    private var infoDialogFactory: PermissionDialogFactory? = null

    private var settingsDialogFactory: PermissionDialogFactory? = null

    private var permissionListener: PermissionRequestListener? = null

    override fun withType(requestType: PermissionRequestType): PermissionRequestBuilder {
        this.type = requestType
        return this
    }

    override fun withInfoDialogFactory(factory: PermissionDialogFactory): PermissionRequestBuilder {
        this.infoDialogFactory = factory
        return this
    }

    override fun withSettingsDialogFactory(factory: PermissionDialogFactory): PermissionRequestBuilder {
        this.settingsDialogFactory = factory
        return this
    }

    override fun withListener(listener: PermissionRequestListener): PermissionRequestBuilder {
        this.permissionListener = listener
        return this
    }

    override fun build(): PermissionRequest = PermissionRequest(
        code = code,
        type = type,
        permissions = permissions,
        infoDialogFactory = infoDialogFactory,
        settingsDialogFactory = settingsDialogFactory,
        listener = permissionListener,
    )
}
