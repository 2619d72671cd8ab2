/*
 * Turns handleNavigation into a (ClustersNavigation) -> Unit function, so each navigation value
 * reaches the fragment it holds unchanged.
 */
package kz.dalbebex.search.results.map.presentation.view

import kz.dalbebex.search.results.clusters.presentation.model.ClustersNavigation

internal class HandleNavigationFunction(
    private val receiver: AdvertBottomSheetFragment
) : (ClustersNavigation) -> Unit {

    override fun invoke(navigation: ClustersNavigation) {
        receiver.handleNavigation(navigation)
    }
}
