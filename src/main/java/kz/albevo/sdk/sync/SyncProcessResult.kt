/*
 * Outcome of a database sync: either a lastModified value or the exception raised.
 */
package kz.albevo.sdk.sync

sealed class SyncProcessResult {
    data class Success(val lastModified: String): SyncProcessResult()
    data class Failure(val exception: java.lang.Exception) : SyncProcessResult()
}
