/*
 * Marks whether loading is still in progress or finished.
 */
package kz.albevo.bff.utilities

sealed class ProgressState {
    object Loading : ProgressState()
    object Done : ProgressState()
}
