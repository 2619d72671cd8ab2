/*
 * Closed family of request kinds whose subclasses must sit in this package.
 */
package kz.albevo.permissions.request

sealed class PermissionRequestType
