/*
 * Shared request code and log tag for DefaultPermissionController, exposed to Java as
 * DefaultPermissionControllerKt.
 */
@file:JvmName("DefaultPermissionControllerKt")

package kz.albevo.permissions.controller

import kz.albevo.sdk.util.Logger

internal const val PERMISSION_REQUEST_CODE = 1
internal val TAG: String = Logger.makeLogTag("DefaultPermissionController", LOGGER_PREFIX)
private const val LOGGER_PREFIX = "permission"
