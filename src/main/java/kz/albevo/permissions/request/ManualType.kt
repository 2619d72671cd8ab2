/*
 * Request type marker, the alternative to the default AutoType.
 */
package kz.albevo.permissions.request

class ManualType : PermissionRequestType()
