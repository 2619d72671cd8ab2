package kz.albevo.permissions.controller.state

import kz.albevo.permissions.request.PermissionRequest

/**
 * Интерфейс контроллера состояния
 * для обработки действий пользователя и системы в ответ на действия по запросу разрешений
 */
internal interface PermissionState {

    /**
     * Вызывается при получении указанного [request] с указанием уже полученных разрешений
     */
    fun startRequest(request: PermissionRequest, granted: List<String>, denied: List<String>)

    /**
     * Запускает обработку текущего состояния
     */
    fun startProcess()

    /**
     * Вызывается с результатом отображения пользовательского диалога
     */
    fun onDialogResult(result: Boolean)

    /**
     * Вызывается при возврате от системного диалога запроса разрешений с обработкой согласованности
     * в первоначальном запросе
     */
    fun onSystemResult(grantedPermission: List<String>)
}
