package kz.albevo.permissions.controller.state

import kz.albevo.permissions.dialog.PermissionDialogFactory
import kz.albevo.permissions.request.PermissionRequest

private const val PREFIX = "system_requested_"

/**
 * Состояние подготовки отображения пользовательского диалога с информацией о запросе и ожидании результата от него
 * Возможные переходы:
 * - Если [isSystemRequested] анализирует, что системный диалог запроса разреешния уже показывался [SettingsDialogShownState]
 * - в противном случае, если в запросе имеется реализация диалога-метода[PermissionDialogFactory],
 * то сначала показывает его [PermissionStateContext.showPermissionDialog]
 * и переходит в состояние ожидания его результата [onDialogResult],
 * при отрицательном результате [FinishedState],
 * при положительном результате запрашивает разрешение системно - [SystemRequestedState]
 * - если реализации диалога обработчика нет, то сохранив исходные
 * данные системно запрашивает разрешение - [SystemRequestedState]
 * - по согласию на запрос разрешения [onDialogResult] переходит в [SystemRequestedState] состояние
 * - при отречении переходит в [FinishedState] состояние, передавая текущие запрошенные разрешения
 */
internal class InfoDialogShownState(
    permissionStateContext: PermissionStateContext,
    private val request: PermissionRequest,
    private val granted: List<String>,
    private val denied: List<String>
) : RequestedPermissionState(permissionStateContext) {

    override fun startProcess() {
        // If any one of the permissions was already asked through the system, the flow offers
        // settings instead of asking again.
        if (isSystemRequested(denied)) {
            permissionStateContext.setState(
                SettingsDialogShownState(
                    permissionStateContext, request,
                    granted, denied
                )
            )
            return
        }

        val dialogFactory = request.infoDialogFactory
        if (dialogFactory != null) {
            // The flow waits here; onDialogResult moves it on.
            permissionStateContext.showPermissionDialog(dialogFactory)
        } else {
            toSystemRequestState()
        }
    }

    override fun onDialogResult(result: Boolean) {
        super.onDialogResult(result)
        if (result) {
            toSystemRequestState()
        } else {
            permissionStateContext.setState(
                FinishedState(
                    permissionStateContext, request,
                    granted, denied
                )
            )
        }
    }

    private fun toSystemRequestState() {
        // Marks the permissions before the system request, so a later request for any of them goes
        // to the settings dialog.
        saveSystemRequested(denied)
        val newState = SystemRequestedState(
            permissionStateContext, request,
            granted, denied
        )
        permissionStateContext.setState(newState)
    }

    private fun isSystemRequested(denied: List<String>): Boolean {
        val editor = permissionStateContext.editor
        return denied.any {
            // A missing key reads as false, so a permission never asked is treated as not yet
            // asked through the system.
            editor.getBoolean(PREFIX + it, false)
        }
    }

    private fun saveSystemRequested(denied: List<String>) {
        val editor = permissionStateContext.editor
        denied.forEach {
            editor.putBoolean(PREFIX + it, true)
        }
    }

}
