/*
 * Two-state marker telling whether an operation is still loading or has finished.
 */
package kz.dalbebex.utils.state

sealed class ProgressState {
    object Loading : ProgressState()

    object Done : ProgressState()
}
