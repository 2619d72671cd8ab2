/*
 * Shows the user's favorited adverts in a list with pull-to-refresh and a multi-select delete
 * mode, and hands data loading and decisions to an injected presenter. The view is bound and
 * attached to the presenter in onViewCreated and detached in onDestroyView. In between, the
 * presenter pushes items, the refresh state and the empty-or-list visibility back into it. Taps
 * ask the presenter to open details unless a selection action mode is active; in that mode, taps
 * and long presses toggle selection, and deletion passes the adapter's selected ids to the
 * presenter.
 */
package kz.dalbebex.favorites.presentation

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.dalbebex.R
import kz.dalbebex.advert.detail.AdvertDetailsRouter
import kz.dalbebex.favorites.domain.FavoritesContract
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.objects.Advert
import kz.dalbebex.ui.DebouncingOnItemClickListener
import kz.dalbebex.ui.adapters.AdapterAdvertsFavorited
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val TOP_POSITION = 0

@Suppress("MagicNumber")
class FragmentFavorites : BaseDalbebexFragment(), FavoritesContract.View, FavoritesActionModeCallbackListener,
    SwipeRefreshLayout.OnRefreshListener, SameTabSelectionListener, DebouncingOnItemClickListener {

    private lateinit var adapter: AdapterAdvertsFavorited
    private lateinit var emptyView: View
    private lateinit var listView: ListView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Non-null only while the selection action mode is showing; doClick reads it to choose between
     * opening details and toggling selection.
     */
    private var actionMode: ActionMode? = null

    private val advertDetailsRouter: AdvertDetailsRouter by inject()
    private val favoritesPresenter: FavoritesContract.Presenter by inject()

    private val imageLoadLogger: ImageLoadLogger by inject { parametersOf("advert-list") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_favorites, container, false)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // The view is attached before onStart so that the presenter has a view to call back into.
        favoritesPresenter.attachView(this)
        favoritesPresenter.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the presenter no longer holds the view whose widgets are being torn down.
        favoritesPresenter.detachView()
    }

    override fun updateAdvertList(data: List<Advert>) {
        adapter.items = data
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
    }

    override fun onDeleteActionMode() = favoritesPresenter.onDeleteAction(adapter.selectedIds)

    override fun onDestroyActionMode() {
        adapter.removeSelection()
        // Cleared so that the next tap opens details again and the next selection starts a fresh
        // action mode.
        this.actionMode = null
    }

    override fun showEmptyView() {
        listView.setGone()
        emptyView.setVisible()
    }

    override fun showListView() {
        emptyView.setGone()
        listView.setVisible()
    }

    override fun showAdvertDetails(advert: Advert) {
        val context = requireContext()
        advertDetailsRouter.startAdvertDetails(context, advert, AdvertDetailsRouter.SourceScreen.FAVORITES)
    }

    override fun onRefresh() = favoritesPresenter.onRefresh()

    override fun onSameTabSelection() {
        // Returns early when the fragment is not attached, since the lateinit listView may not be
        // bound yet.
        if (!isAdded) return
        listView.smoothScrollToPosition(TOP_POSITION)
    }

    override fun doClick(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) = when (actionMode) {
        null -> favoritesPresenter.onItemClicked(position)
        else -> onListItemSelect(position)
    }

    private fun bindViews(view: View) {
        emptyView = view.findViewById(R.id.fragment_favorites_empty_view)
        listView = view.findViewById<ListView>(R.id.fragment_favorites_list_view)
        swipeRefreshLayout = view
            .findViewById<SwipeRefreshLayout>(R.id.fragment_favorites_swipe_refresh_layout)
            .apply { setOnRefreshListener(this@FragmentFavorites) }
        adapter = AdapterAdvertsFavorited(requireContext(), listOf(), imageLoadLogger)
        listView.adapter = adapter
        listView.onItemClickListener = this
        // Returning true consumes the long press, so the item click listener does not also fire.
        listView.setOnItemLongClickListener { _, _, position, _ ->
            onListItemSelect(position)
            true
        }
    }

    private fun onListItemSelect(position: Int) {
        adapter.toggleSelection(position)
        // When a toggle leaves nothing selected, the mode is finished and the adapter's selection
        // cleared.
        if (adapter.selectedCount <= 0) {
            actionMode?.finish()
            adapter.removeSelection()
        } else {
            // The mode starts only on the first selection, and later toggles reuse it; with no
            // activity it stays null and the title is skipped.
            if (actionMode == null) actionMode = activity?.startActionMode(FavoritesActionModeCallback(this))
            // For example, three selected items put a count of 3 into the formatted title.
            actionMode?.title = getString(R.string.fragment_favorites_action_mode_text_fmt, adapter.selectedCount)
        }
    }
}
