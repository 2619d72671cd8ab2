/*
 * Navigation events from the cluster view model; MakeNote opens the note dialog for one advert.
 */
package kz.dalbebex.search.results.clusters.presentation.model

sealed class ClustersNavigation {
    data class MakeNote(val noteText: String?, val advertId: String) : ClustersNavigation()
}
