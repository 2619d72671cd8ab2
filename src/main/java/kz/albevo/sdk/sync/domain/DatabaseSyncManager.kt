package kz.albevo.sdk.sync.domain

import kz.albevo.sdk.sync.SyncProcessResult

/**
 * Interface which is used as manager
 * of database sync
 */
interface DatabaseSyncManager {

    /**
     * Sync database starting from [lastModified]
     *
     * @return result of sync
     */
    fun syncDatabase(lastModified: String): SyncProcessResult
}
