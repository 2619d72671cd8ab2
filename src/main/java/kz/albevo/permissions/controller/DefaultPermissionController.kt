/*
 * Queues permission requests and runs them one at a time through a swappable PermissionState,
 * using a weakly held PermissionWorker for all UI work. requestPermissions and attachWorker both
 * call checkPermissionQueue. When requests are waiting and no worker exists, it starts one; when
 * the queue is empty, it destroys the worker; otherwise it hands the head request to the current
 * state. States call back through PermissionStateContext, and dialog and system results go to
 * whichever state is current.
 */
package kz.albevo.permissions.controller

import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Queue

import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.controller.checker.PermissionChecker
import kz.albevo.permissions.controller.state.EmptyState
import kz.albevo.permissions.controller.state.PermissionState
import kz.albevo.permissions.controller.state.PermissionStateContext
import kz.albevo.permissions.dialog.PermissionDialogFactory
import kz.albevo.permissions.request.PermissionRequest
import kz.albevo.permissions.request.PermissionResponse
import kz.albevo.permissions.worker.PermissionWorker
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Settings

/**
 * Controller which is implemented with sequential processing requests by [states][PermissionState]
 */
internal class DefaultPermissionController(
    override val editor: Settings.Editor,
    override val requestRetryPeriod: Long,
    private val workerManager: WorkerManager,
    private val permissionChecker: PermissionChecker,
) : PermissionController, PermissionRequester, PermissionStateContext {

    /**
     * Starts idle; any other state means a request is in progress, and that blocks the queue.
     */
    private var permissionState: PermissionState = EmptyState(this)
    private val permissionRequestQueue: Queue<PermissionRequest> = LinkedList<PermissionRequest>()
    /**
     * Held weakly so the controller does not keep the worker alive; once the reference is cleared,
     * UI calls only log an error.
     */
    private var workerInstance: WeakReference<PermissionWorker?> = WeakReference(null)

    override fun requestPermissions(request: PermissionRequest) {
        permissionRequestQueue.add(request)
        checkPermissionQueue()
    }

    override fun attachWorker(worker: PermissionWorker) {
        workerInstance = WeakReference(worker)
        // A worker launched by startWorker arrives here, which resumes the requests that were
        // waiting for it.
        checkPermissionQueue()
    }

    override fun detachWorker() {
        workerInstance = WeakReference(null)
    }

    override fun onPermissionDialogResult(accepted: Boolean) {
        permissionState.onDialogResult(accepted)
    }

    override fun onPermissionSystemResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            // Results with other request codes are ignored, so only requests sent by
            // sendSystemRequest reach the state.
            PERMISSION_REQUEST_CODE -> {
                // Pairs each permission with the grant result at the same index and keeps those
                // the checker counts as granted.
                val granted = permissions
                    .filterIndexed { index, permission ->
                        permissionChecker.isPermissionGranted(
                            PermissionStatus(
                                permission,
                                grantResults[index],
                            )
                        )
                    }

                permissionState.onSystemResult(granted)
            }
            else -> Unit
        }
    }

    override fun setState(state: PermissionState) {
        // Assigned before startProcess so that callbacks fired inside it see the new state, and a
        // setState made from startProcess is not overwritten.
        permissionState = state
        state.startProcess()
    }

    override fun showPermissionDialog(factory: PermissionDialogFactory) {
        val worker = workerInstance.get()
        if (worker != null) {
            worker.showPermissionDialog(factory)
        } else {
            Logger.e(TAG, "Can not call showPermissionDialog, Worker instance is destroyed")
        }
    }

    override fun openSettings() {
        val worker = workerInstance.get()
        if (worker != null) {
            worker.openSettings()
        } else {
            Logger.e(TAG, "Can not call openSettings, Worker instance is destroyed")
        }
    }

    override fun sendSystemRequest(denied: List<String>) {
        val worker = workerInstance.get()
        if (worker != null) {
            worker.sendRequest(PERMISSION_REQUEST_CODE, denied.toTypedArray())
        } else {
            Logger.e(TAG, "Can not call sendSystemRequest, Worker instance is destroyed")
        }
    }

    /**
     * Send a result for request to a callback and continue performing next request
     */
    override fun finishRequest(
        request: PermissionRequest,
        granted: List<String>,
        denied: List<String>,
    ) {
        // Queued requests equal to the finished one get the same response and are removed, so a
        // duplicate is not asked again.
        val response = PermissionResponse(request.code, granted, denied)
        val iterator = permissionRequestQueue.iterator()

        while (iterator.hasNext()) {
            val sameTypeRequest = iterator.next()
            if (sameTypeRequest == request) {
                sameTypeRequest.listener?.onPermissionRequestResult(response)
                iterator.remove()
            }
        }

        request.listener?.onPermissionRequestResult(response)
        // Moves on to the next request, which starts only if the state has already gone back to
        // EmptyState.
        checkPermissionQueue()
    }

    private fun checkPermissionQueue() {
        val worker = workerInstance.get()

        if (isProcessed()) return

        if (worker == null) {
            if (permissionRequestQueue.isNotEmpty()) {
                // Nothing is polled yet; the request stays queued until attachWorker runs this
                // check again.
                workerManager.startWorker()
            }
        } else {
            if (permissionRequestQueue.isEmpty()) {
                worker.destroy()
            } else {
                // The request leaves the queue here, so finishRequest finds only duplicates of it
                // in the queue.
                val request = permissionRequestQueue.poll()
                processRequest(worker, request)
            }
        }
    }

    private fun processRequest(worker: PermissionWorker, request: PermissionRequest) {
        val permissions = request.permissions.toList()
        val status = worker.getPermissionsStatus(permissions.toTypedArray())
        val denied = status
            .filter { permissionChecker.isPermissionDenied(it) }
            .map { it.permission }
        // For example, with [CAMERA, POST_NOTIFICATIONS] and only POST_NOTIFICATIONS denied,
        // granted is [CAMERA] and denied is [POST_NOTIFICATIONS].
        val granted = permissions - denied

        permissionState.startRequest(request, granted, denied)
    }

    private fun isProcessed() = permissionState !is EmptyState
}
