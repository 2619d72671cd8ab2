package kz.albevo.permissions.controller.state

import kz.albevo.permissions.request.PermissionRequest

/**
 * Состояние подготовки отображения пользовательского диалога с предложением об открытии
 * страницы настроек с распределением разрешений и ожидании его результата
 * При открытии экрана настроек первоначальный запрос разрешения завершается [FinishedState]
 */
internal class SettingsDialogShownState(
    permissionStateContext: PermissionStateContext,
    private val request: PermissionRequest,
    private val granted: List<String>,
    private val denied: List<String>
) : RequestedPermissionState(permissionStateContext) {

    override fun startProcess() {
        val dialogFactory = request.settingsDialogFactory
        // With no settings dialog the request just finishes with the lists unchanged.
        if (dialogFactory != null) {
            permissionStateContext.showPermissionDialog(dialogFactory)
        } else {
            permissionStateContext.setState(
                FinishedState(
                    permissionStateContext, request,
                    granted, denied
                )
            )
        }
    }

    override fun onDialogResult(result: Boolean) {
        super.onDialogResult(result)

        // The request finishes whatever the answer; opening settings does not wait for any result
        // from that screen.
        if (result) {
            permissionStateContext.openSettings()
        }

        permissionStateContext.setState(
            FinishedState(
                permissionStateContext, request,
                granted, denied
            )
        )
    }

}
