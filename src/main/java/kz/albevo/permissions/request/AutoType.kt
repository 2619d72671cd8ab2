/*
 * Request type marker that the builder and request use by default.
 */
package kz.albevo.permissions.request

class AutoType : PermissionRequestType()
