/*
 * Forwards each ProgressState for the main load to the fragment's onLoadingProgressChanged.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.utils.state.ProgressState

@Suppress("NewApi")
internal class LoadingProgressHandler(
    private val receiver: ComplexListFragment
): (ProgressState) -> Unit by receiver::onLoadingProgressChanged
