package kz.albevo.permissions.controller

import android.content.Context

import kz.albevo.permissions.worker.PermissionRouter

/**
 * Implementation of [WorkerManager] that describes method for open activity
 */
internal class DefaultWorkerManager(
    private val context: Context
) : WorkerManager {

    /**
     * Opens permission activity
     */
    override fun startWorker() {
        // The intent comes from PermissionRouter for this context.
        val intent = PermissionRouter().createInstance(context)
        // Started from the given context, which may not be an activity, so the router's intent
        // flags must allow that.
        context.startActivity(intent)
    }
}
