package kz.albevo.permissions.controller.state

import kz.albevo.permissions.dialog.PermissionDialogFactory
import kz.albevo.permissions.request.PermissionRequest
import kz.albevo.sdk.util.Settings

/**
 * Интерфейс хранителя состояния по запросу разрешениий
 */
internal interface PermissionStateContext {

    /**
     * SDK Settings для хранения действий пользователя
     */
    val editor: Settings.Editor

    /**
     * Как часто спрашивать разрешение пользователя
     */
    val requestRetryPeriod: Long

    /**
     * Завершает запрос с итоговыми списками разрешений
     */
    fun finishRequest(request: PermissionRequest, granted: List<String>, denied: List<String>)

    /**
     * Перейти в указанное состояние
     */
    fun setState(state: PermissionState)

    /**
     * Cистемно запрашивает разрешение на указанный список
     */
    fun sendSystemRequest(denied: List<String>)

    /**
     * Показывает диалог и вызывает соответствующий метод обработки из [factory]
     */
    fun showPermissionDialog(factory: PermissionDialogFactory)

    /**
     * Открывает экран настроек
     */
    fun openSettings()

}
