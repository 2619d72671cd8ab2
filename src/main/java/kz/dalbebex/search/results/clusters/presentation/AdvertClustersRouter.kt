/*
 * Creates AdvertClustersFragment with the cluster stored as a parcelable argument under the key
 * the fragment reads back.
 */
package kz.dalbebex.search.results.clusters.presentation

import android.os.Bundle
import kz.dalbebex.search.results.clusters.presentation.model.ClusterItemData

const val CLUSTER_ITEM_DATA_KEY = "cluster_item_data"

class AdvertClustersRouter {

    fun createFragment(clusterItemData: ClusterItemData) = AdvertClustersFragment().apply {
        arguments = Bundle().apply {
            putParcelable(CLUSTER_ITEM_DATA_KEY, clusterItemData)
        }
    }
}
