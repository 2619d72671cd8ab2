package kz.albevo.permissions.controller.state

import kz.albevo.permissions.request.PermissionRequest

/**
 * Класс состояния по запросу разрешений. Имеет хранитель [PermissionStateContext]
 */
internal abstract class RequestedPermissionState(
    protected val permissionStateContext: PermissionStateContext
) : PermissionState {

    /**
     * Вызывается при получении указанного [request] с указанием уже полученных разрешений
     */
    override fun startRequest(
        request: PermissionRequest,
        granted: List<String>,
        denied: List<String>
    ) {
    }

    /**
     * Запускает обработку текущего состояния
     */
    override fun startProcess() {
    }

    /**
     * Вызывается с результатом отображения пользовательского диалога
     */
    override fun onDialogResult(result: Boolean) {
    }

    /**
     * Вызывается при возврате от системного диалога запроса разрешений с обработкой согласованности
     * в первоначальном запросе
     */
    override fun onSystemResult(grantedPermission: List<String>) {
    }
}
