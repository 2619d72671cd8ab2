package kz.albevo.permissions.controller

/**
 * Manager for working with Worker activity
 */
internal interface WorkerManager {

    /**
     * Open worker activity
     */
    fun startWorker()
}
