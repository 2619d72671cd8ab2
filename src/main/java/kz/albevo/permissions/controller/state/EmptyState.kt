package kz.albevo.permissions.controller.state

import kz.albevo.permissions.request.PermissionRequest

/**
 * Состояние отсутствия каких-либо запросах
 * [PermissionRequest] и результатов по ним.
 * Может перейти только в состояние ожидания выполнения запроса[CheckingState]
 */
internal class EmptyState(permissionStateContext: PermissionStateContext) :
    RequestedPermissionState(permissionStateContext) {

    override fun startRequest(
        request: PermissionRequest,
        granted: List<String>,
        denied: List<String>
    ) {
        // Calls the base method first; it does nothing at present.
        super.startRequest(request, granted, denied)

        // The new request goes to the check step; it does not start here, startProcess is driven
        // by the context.
        permissionStateContext.setState(
            CheckingState(
                permissionStateContext, request,
                granted, denied
            )
        )
    }

}
