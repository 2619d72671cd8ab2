/*
 * Pairs a LoadablePosition with whether loading there is currently active.
 */
package kz.dalbebex.common.presentation.model

data class ProgressData(
    val loadablePosition: LoadablePosition,
    val isLoading: Boolean
)
