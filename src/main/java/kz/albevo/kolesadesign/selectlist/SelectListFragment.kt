/*
 * Shows a titled, optionally searchable list of items from a SelectListData argument, and reports
 * user actions to the host context when that context implements SelectListListener. onViewCreated
 * sets up the toolbar, search field and list, then binds every item. Each change to the search
 * text rebinds the list, filtered by title. Back, reset and item choices are passed on together
 * with data.name, so the host knows which list sent them.
 */
package kz.albevo.kolesadesign.selectlist

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.search.SearchView
import kz.albevo.kolesadesign.search.SearchViewListener
import kz.albevo.kolesadesign.select_list.SelectListView
import kz.albevo.kolesadesign.select_list.model.SelectListItemViewData
import kz.albevo.kolesadesign.selectlist.model.SelectListData
import kz.albevo.sdk.util.delegates.arguments.argument
import kz.albevo.sdk.util.extension.hideKeyboard
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.show

private const val EMPTY_STRING = ""

class SelectListFragment : Fragment(R.layout.fragment_select_list), SearchViewListener {
    /**
     * Set only by create, and read by every method below, so the fragment must be built through
     * create.
     */
    private var data: SelectListData by argument()

    private lateinit var toolbar: Toolbar
    private lateinit var searchView: SearchView
    private lateinit var selectListView: SelectListView

    /**
     * This is looked up on each access. It is null when the host does not implement the interface,
     * and then every callback is skipped.
     */
    private val selectListListener: SelectListListener?
        get() = context as? SelectListListener

    companion object {
        fun create(
            data: SelectListData
        ): Fragment {
            return SelectListFragment().apply { this.data = data }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectListListener?.onSelectListFragmentCreated()

        initToolbar(view)

        searchView = view.findViewById(R.id.fragment_select_list_search)
        searchView.setSearchViewListener(this)
        if (data.isSearchVisible) {
            searchView.show()
            searchView.setHint(data.searchHint)
        }
        selectListView = view.findViewById(R.id.fragment_select_list_select_list)
        // The keyboard is closed before the host hears of the choice, which is reported as the
        // list name plus the item's id and key.
        selectListView.setOnSelectItemClickListener {
            hideKeyboard()
            selectListListener?.onSelectListItemSelected(data.name, it.id, it.key)
        }
        bindData()
        hideKeyboard()
    }

    override fun onSearchFocus() = Unit

    override fun onSearchTextChange(text: String) = bindData(text)

    override fun onSearchFocusClear() = searchView.hideKeyboard()

    /**
     * This always returns true, so the caller treats back as handled. While search has focus, a
     * press only clears the search and does not leave the list.
     */
    fun onBackPressed(): Boolean {
        when {
            searchView.isSearchFocused() -> searchView.clearSearch()
            else -> selectListListener?.onPostSelectListBackPressed()
        }

        return true
    }

    private fun initToolbar(view: View) {
        toolbar = view.findViewById(R.id.fragment_select_list_toolbar)
        toolbar.title = data.title
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_blue)
        toolbar.setNavigationOnClickListener { selectListListener?.onPostSelectListBackPressed() }
        // The reset menu is inflated only on request, and any click on one of its items is
        // reported as a reset and consumed.
        if (data.isResetVisible) {
            toolbar.inflateMenu(R.menu.fragment_select_list)
            toolbar.setOnMenuItemClickListener {
                selectListListener?.onPostSelectListReset(data.name)
                true
            }
        }
    }

    /**
     * An empty query shows all items. Otherwise matching ignores case, so the query "bm" keeps an
     * item titled "BMW".
     */
    private fun bindData(query: String = EMPTY_STRING) {
        val filteredData = if (query.isEmpty()) data.items else {
            data.items.filter { it.title.contains(query, true) }
        }
        selectListView.setData(filteredData)
    }
}
