/*
 * MVP contract for the favorites screen. The presenter takes a view on attach and drops it on
 * detach. It loads and deletes favorite adverts and, through the view, shows either the list or
 * the empty state.
 */
package kz.dalbebex.favorites.domain

import android.util.SparseBooleanArray
import kz.dalbebex.objects.Advert

interface FavoritesContract {
    interface Presenter {
        fun attachView(view: View)
        fun detachView()
        fun onStart()
        fun onRefresh()
        fun onItemClicked(position: Int)
        /**
         * Deletion receives the selection as a SparseBooleanArray of ids.
         */
        fun onDeleteAction(selectedIds: SparseBooleanArray)
    }

    interface View {
        fun updateAdvertList(data: List<Advert>)
        fun showAdvertDetails(advert: Advert)
        fun setRefreshing(isRefreshing: Boolean)
        fun showListView()
        fun showEmptyView()
    }

}
