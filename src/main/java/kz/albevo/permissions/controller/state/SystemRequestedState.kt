package kz.albevo.permissions.controller.state

import kz.albevo.permissions.request.PermissionRequest

/**
 * Состояние системного запроса разрешений,
 * ожидания результата и приведение к единому полученному результату
 * Завершается переходом в [FinishedState] с финальными списками согласованных разрешений
 */
internal class SystemRequestedState(
    permissionStateContext: PermissionStateContext,
    private val request: PermissionRequest,
    private val granted: List<String>,
    private val denied: List<String>
) : RequestedPermissionState(permissionStateContext) {

    override fun startProcess() {
        permissionStateContext.sendSystemRequest(denied)
    }

    /**
     * Permissions granted by the system move from denied to granted. Example: denied [A, B],
     * granted [A] gives granted + A and denied [B]. Duplicates are not removed from the merged
     * granted list.
     */
    override fun onSystemResult(grantedPermission: List<String>) {
        super.onSystemResult(grantedPermission)

        permissionStateContext.setState(
            FinishedState(
                permissionStateContext, request,
                granted + grantedPermission, denied - grantedPermission
            )
        )
    }
}
