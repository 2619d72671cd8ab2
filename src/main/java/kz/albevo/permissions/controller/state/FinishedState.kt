package kz.albevo.permissions.controller.state

import kz.albevo.permissions.request.PermissionRequest

/**
 * Состояние завершения запроса запросов
 * [PermissionRequest] и результаты по ним указываются в реализации [finishRequest]
 */
internal class FinishedState(
    permissionStateContext: PermissionStateContext,
    private val request: PermissionRequest,
    internal val granted: List<String>,
    internal val denied: List<String>
) : RequestedPermissionState(permissionStateContext) {

    override fun startProcess() {
        // The state is reset to empty before finishRequest, so a request started from that
        // callback begins from a clean state.
        permissionStateContext.setState(EmptyState(permissionStateContext))
        permissionStateContext.finishRequest(request, granted, denied)
    }

}
