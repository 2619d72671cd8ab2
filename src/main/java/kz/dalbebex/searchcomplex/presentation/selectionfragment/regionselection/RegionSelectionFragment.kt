/*
 * Shows a searchable list of values for one region level and lets the user go into a nested level
 * or leave the selection. Fragment arguments are read lazily and passed as Koin parameters to the
 * view model, which is exposed through two contract interfaces: one supplies list and navigation
 * data, the other receives search text. The adapter is injected with that same view model. Once
 * the view is created, the list, toolbar and search field are wired first and observers attached
 * after. A navigation event either stacks a new instance of this screen for the chosen parent or
 * pops the back stack to the "regionAlias" entry.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.LazyThreadSafetyMode
import kz.albevo.archextension.extensions.observeOnce
import kz.dalbebex.R
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData
import kz.dalbebex.searchcomplex.presentation.selectionfragment.ValueSelectionItemDecoration
import kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter.ValueSelectionAdapter
import kz.dalbebex.ui.widget.textfield.OutlinedEditText
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class RegionSelectionFragment: Fragment(R.layout.fragment_region_selection) {

    /**
     * Created on first access, so the lazy argument properties are read at that moment; missing
     * arguments become an empty label and name, level "1" and null parent id and key.
     */
    private val regionSelectionViewModel: RegionSelectionViewModel by viewModel {
        parametersOf(selectableItemLabel, selectableItemName, regionLevel, parentId, parentKey)
    }
    /**
     * The view model is cast to each contract interface; a view model that does not implement one
     * throws ClassCastException on first use of that property.
     */
    private val regionSelectionLiveDataProvider by lazy { regionSelectionViewModel as RegionSelectionContract.LiveDataProvider }
    private val regionSelectionController by lazy { regionSelectionViewModel as RegionSelectionContract.Controller }

    /**
     * Passing the view model as a parameter means the first access to the adapter also creates the
     * view model.
     */
    private val valueSelectionAdapter: ValueSelectionAdapter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(regionSelectionViewModel)
    }

    private lateinit var valuesRecyclerView: RecyclerView
    private lateinit var searchContainer: ViewGroup
    private lateinit var searchEditText: OutlinedEditText

    // аргументы
    private val selectableItemLabel by lazy { arguments?.getString("selectable_items_label").orEmpty() }
    private val selectableItemName by lazy { arguments?.getString("selectable_items_name").orEmpty() }
    /**
     * A missing level falls back to "1", which makes getSearchHintText pick the region hint rather
     * than the district hint.
     */
    private val regionLevel by lazy { arguments?.getString("level") ?: "1" }
    private val parentId by lazy { arguments?.getString("parent_id") }
    private val parentKey by lazy { arguments?.getString("parent_key") }

    private val regionSelectionRouter: RegionSelectionRouter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewElements(view)
        setupObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter field outlives the view, so detaching it lets the destroyed RecyclerView be
        // released while the same adapter is reattached in the next onViewCreated.
        valuesRecyclerView.adapter = null
    }

    private fun setupViewElements(view: View) {
        setupToolbar(view)

        valuesRecyclerView =
            view.findViewById<RecyclerView>(R.id.fragment_region_selection_recycler_view).also {
                it.adapter = valueSelectionAdapter
                it.addItemDecoration(ValueSelectionItemDecoration(requireContext()))
            }
        searchContainer = view.findViewById(R.id.fragment_region_selection_search_container)
        searchEditText =
            view.findViewById<OutlinedEditText>(R.id.fragment_region_selection_search_edit_text).also{
                it.hint = getSearchHintText()
                it.addTextChangedListener(object: TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Every edit sends the whole current text, or an empty string when the
                    // Editable is null, so the controller always gets the full query.
                    override fun afterTextChanged(s: Editable?) {
                        regionSelectionController.onSearchTextChanged(s?.toString().orEmpty())
                    }
                })
            }
    }

    private fun setupToolbar(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.fragment_region_selection_toolbar)
        toolbar.title = selectableItemLabel
        // The navigation icon routes through the activity's back handling, popping the top
        // back-stack entry like the system back button.
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupObservers() {
        regionSelectionLiveDataProvider.selectableItemsListLiveData.observe(
            viewLifecycleOwner,
            ::onSelectedItemsUpdate
        )
        regionSelectionLiveDataProvider.navigationLiveData.observeOnce(
            viewLifecycleOwner,
            ::handleNavigation
        )
    }

    internal fun onSelectedItemsUpdate(selectedItems: List<ValueViewData>) {
        // The emitted list replaces the adapter's data; filtering by search text happens before it
        // reaches here.
        valueSelectionAdapter.updateData(selectedItems)
    }

    internal fun handleNavigation(navigation: RegionSelectionNavigation) {
        when (navigation) {
            is RegionSelectionNavigation.Forward -> openNextScreen(navigation)
            is RegionSelectionNavigation.Close -> closeCurrentScreen()
        }
    }

    private fun openNextScreen(navigation: RegionSelectionNavigation.Forward) {
        // add keeps this fragment underneath, so popping the new entry returns here. The parent
        // name serves as the new screen's toolbar label, its fragment tag and its back-stack name,
        // while the item name is passed on unchanged.
        parentFragmentManager
            .beginTransaction()
            .add(
                R.id.search_complex_container,
                regionSelectionRouter.createFragment(
                    selectableItemLabel = navigation.parentName,
                    selectableItemName = selectableItemName,
                    regionLevel = navigation.level,
                    parentId = navigation.parentId,
                    parentKey = navigation.parentKey
                ),
                navigation.parentName
            )
            .addToBackStack(navigation.parentName)
            .commit()
    }

    private fun closeCurrentScreen() {
        // POP_BACK_STACK_INCLUSIVE removes the "regionAlias" entry as well as every entry above
        // it, closing all stacked region screens at once.
        parentFragmentManager.popBackStack("regionAlias", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun getSearchHintText(): String {
        // For example level "1" shows the region hint, while "2" or any other value shows the
        // district hint.
        return if (regionLevel == "1") {
            getString(R.string.search_region_hint)
        } else {
            getString(R.string.search_district_hint)
        }
    }
}
