package kz.albevo.permissions.controller

import kz.albevo.permissions.worker.PermissionWorker

/**
 * Controller interface for connecting and disconnecting [PermissionWorker]
 */
internal interface PermissionController : OnPermissionResultListener {

    /**
     * Connects permission worker
     */
    fun attachWorker(worker: PermissionWorker)

    /**
     * Disconnects permission worker
     */
    fun detachWorker()
}
