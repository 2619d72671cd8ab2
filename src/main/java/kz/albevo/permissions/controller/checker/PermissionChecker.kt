package kz.albevo.permissions.controller.checker

import kz.albevo.permissions.controller.PermissionStatus

/**
 * Интерфейс для обработки статуса [PermissionStatus] какого-либо разрешения
 */
internal interface PermissionChecker {
    /**
     * Проверяет запрещено ли данное разрешение
     */
    fun isPermissionDenied(status: PermissionStatus): Boolean

    /**
     * Проверяет разрешено ли данное разрешение
     */
    fun isPermissionGranted(status: PermissionStatus): Boolean
}
