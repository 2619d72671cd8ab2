/*
 * Decides whether a request with denied permissions moves on to the info dialog step or finishes
 * at once. When it proceeds, startProcess first stamps the current time under each denied
 * permission's key in the context's editor, then switches to InfoDialogShownState. Otherwise it
 * switches to FinishedState with the lists unchanged.
 */
package kz.albevo.permissions.controller.state

import kz.albevo.permissions.request.AutoType
import kz.albevo.permissions.request.PermissionRequest

private const val PREFIX = "last_requested_time_to_"

/**
 * Returned when a key has no stored time, so such a permission never blocks a retry.
 */
private const val DEFAULT_TIME = -1L

/**
 * Состояние выполнения проверки, нужно ли показывать диалог запроса системного запроса разрешения [InfoDialogShownState]
 * или сведения о прерывании процесса [FinishedState]
 */
internal class CheckingState(
    permissionStateContext: PermissionStateContext,
    private val request: PermissionRequest,
    private val granted: List<String>,
    private val denied: List<String>
) : RequestedPermissionState(permissionStateContext) {

    override fun startProcess() {
        if (shouldInterrupt(denied)) {
            permissionStateContext.setState(
                FinishedState(
                    permissionStateContext, request,
                    granted, denied
                )
            )
            return
        }

        // Stamped only on the proceed path, so interrupted requests do not push the period
        // forward.
        saveRequestedTime(denied)

        permissionStateContext.setState(
            InfoDialogShownState(
                permissionStateContext, request,
                granted, denied
            )
        )
    }

    private fun shouldInterrupt(denied: List<String>): Boolean {
        // An empty denied list always finishes; only AutoType requests are held back by the retry
        // period.
        return denied.isEmpty() ||
                (request.type is AutoType && !periodIsExpired(denied))
    }

    private fun saveRequestedTime(deniedPermission: List<String>) {
        val editor = permissionStateContext.editor
        val currentTimeMillis = System.currentTimeMillis()
        deniedPermission.forEach {
            editor.putLong(PREFIX + it, currentTimeMillis)
        }
    }

    private fun periodIsExpired(denied: List<String>): Boolean {
        val editor = permissionStateContext.editor
        val requestRetryPeriod = permissionStateContext.requestRetryPeriod
        val currentTimeMillis = System.currentTimeMillis()
        denied.forEach {
            val key = PREFIX + it
            val lastRequestedTime = editor.getLong(key, DEFAULT_TIME)
            // Example: period 60000 with a stamp 20000 ms ago gives 60000 > 20000, so the request
            // is blocked; a stamp 70000 ms ago passes.
            if (lastRequestedTime != DEFAULT_TIME &&
                requestRetryPeriod > currentTimeMillis - lastRequestedTime
            ) {
                return false
            }
        }
        return true
    }

}
