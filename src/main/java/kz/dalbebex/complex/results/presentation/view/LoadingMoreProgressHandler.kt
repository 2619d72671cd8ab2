/*
 * Forwards each ProgressState for loading further pages to the fragment's
 * onLoadingMoreProgressChanged method.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.utils.state.ProgressState

@Suppress("NewApi")
internal class LoadingMoreProgressHandler(
    private val receiver: ComplexListFragment
): (ProgressState) -> Unit by receiver::onLoadingMoreProgressChanged
