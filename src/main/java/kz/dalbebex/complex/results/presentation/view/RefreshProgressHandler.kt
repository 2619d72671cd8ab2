/*
 * Forwards each ProgressState for a refresh to the fragment's onRefreshProgressChanged.
 */
package kz.dalbebex.complex.results.presentation.view

import kz.dalbebex.utils.state.ProgressState

@Suppress("NewApi")
internal class RefreshProgressHandler(
    private val receiver: ComplexListFragment
): (ProgressState) -> Unit by receiver::onRefreshProgressChanged
