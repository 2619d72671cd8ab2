/*
 * Shows a searchable list of regions and passes user actions to a view model, reached through
 * three contract roles of one instance. onViewCreated looks up the views and sets up the toolbar,
 * list and search box, and only then subscribes to the view model's streams. Search text goes into
 * a channel. The view model answers through live data for the title, loading state, region list,
 * navigation and load errors. Navigation either finishes the host activity, returning the picked
 * region, or asks a host implementing SelectRegionCallback to open the district page.
 */
package kz.dalbebex.region.ui.newSelect.region.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.material.snackbar.Snackbar
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.hideKeyboard
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.ui.newSelect.SelectRegionCallback
import kz.dalbebex.region.ui.newSelect.region.model.SelectRegionNavigation
import kz.dalbebex.region.ui.select.RegionItemAdapter
import kz.dalbebex.region.ui.select.RegionItemDecoration
import kz.dalbebex.ui.OnBackPressedListener
import kz.dalbebex.ui.widget.textfield.OutlinedEditText
import kz.dalbebex.utils.setGone

class SelectRegionFragment : Fragment(R.layout.fragment_select_region), OnBackPressedListener {

    /**
     * Koin supplies the view model, scoped to this fragment. The three lazy properties below
     * expose that same instance through separate contract roles, so each call site sees only the
     * role it uses.
     */
    private val viewModel: NewSelectRegionViewModel by viewModel()

    private val controller: SelectRegionContract.Controller by lazy { viewModel }

    private val liveDataProvider: SelectRegionContract.LiveDataProvider by lazy { viewModel }

    private val channelProvider: SelectRegionContract.ChannelProvider by lazy { viewModel }

    /**
     * These are set in initViews and setUpRecyclerView during onViewCreated. Reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: Toolbar
    private lateinit var regionItemAdapter: RegionItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupToolbar()
        setUpRecyclerView()
        setUpSearchBox(view)
        // This runs last because its observers use the views and adapter that the calls above set
        // up.
        observeViewModel()
    }

    /**
     * This always returns true, so the back press is treated as handled here. The view model then
     * decides what follows, through navigationLiveData.
     */
    override fun onBackPressed(): Boolean {
        controller.onBackPressed()

        return true
    }

    private fun initViews(view: View) {
        progressBar = view.findViewById(R.id.fragment_select_region_progress)
        toolbar = view.findViewById(R.id.fragment_select_region_toolbar)
        recyclerView = view.findViewById(R.id.fragment_select_region_list)
    }

    private fun setupToolbar() {
        // If the host is not an AppCompatActivity, the toolbar gets no action bar role and no
        // navigation click listener.
        val appCompatActivity = activity as? AppCompatActivity ?: return
        appCompatActivity.setSupportActionBar(toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun observeViewModel() {
        liveDataProvider.apply {
            pageTitleLiveData.observe(viewLifecycleOwner) { pageTitle ->
                setToolbarTitle(pageTitle)
            }

            // Observed as a state, so the progress bar follows the loading state, also in a view
            // created again.
            isLoadingLivaData.observe(viewLifecycleOwner) { isLoading ->
                progressBar.isVisible = isLoading
            }

            regionsLiveData.observe(viewLifecycleOwner) { regions ->
                showRegions(regions)
            }

            navigationLiveData.observeOnce(viewLifecycleOwner) { navigation ->
                handleNavigation(navigation)
            }

            // Each emission builds a new indefinite snackbar. It stays until retry is tapped,
            // which goes to controller.onRetryClicked, or until it is dismissed.
            loadingErrorLiveData.observe(viewLifecycleOwner) { showLoadingErrorSnackBar() }
        }
    }

    /**
     * A null title falls back to the default string resource, so the toolbar is never left without
     * a title.
     */
    private fun setToolbarTitle(title: String?) {
        if (title == null) {
            toolbar.setTitle(R.string.select_region_title)
        } else {
            toolbar.title = title
        }
    }

    private fun setUpRecyclerView() {
        val layoutInflater = layoutInflater
        // The adapter receives the view model itself rather than one of the contract roles.
        regionItemAdapter = RegionItemAdapter(layoutInflater, viewModel)
        recyclerView.addItemDecoration(RegionItemDecoration(requireContext()))
        recyclerView.adapter = regionItemAdapter
    }

    private fun showRegions(regions: List<RegionItem>) {
        // The scroll runs in submitList's commit callback, after the new list is applied. A
        // filtered result therefore starts from its first item instead of keeping the old scroll
        // offset.
        regionItemAdapter.submitList(regions) {
            recyclerView.scrollToPosition(0)
        }
    }

    private fun handleNavigation(navigation: SelectRegionNavigation) {
        when (navigation) {
            is SelectRegionNavigation.Close -> {
                // The result is set only when both id and name are present. Otherwise the activity
                // finishes without setResult, and the caller gets the default RESULT_CANCELED.
                if (navigation.regionId != null && navigation.regionName != null) {
                    val intent = Intent().apply {
                        putExtra("region_id", navigation.regionId)
                        putExtra("region_name", navigation.regionName)
                    }
                    activity?.setResult(Activity.RESULT_OK, intent)
                }
                activity?.finish()
            }
            is SelectRegionNavigation.SelectDistrict -> {
                hideKeyboard()
                // If the host does not implement SelectRegionCallback, this returns quietly and
                // the district page does not open. The keyboard has already been hidden at that
                // point.
                val activity = activity as? SelectRegionCallback ?: return
                activity.openSelectDistrictPage(navigation.cityId, navigation.cityName)
            }
        }
    }

    private fun showLoadingErrorSnackBar() {
        Snackbar.make(recyclerView, R.string.failed_to_load_regions_message, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.retry) { controller.onRetryClicked() }
            .show()
    }

    private fun setUpSearchBox(view: View) {
        val searchClearButton = view.findViewById<ImageView>(R.id.fragment_select_region_search_clear_button)
        val searchEditText = view.findViewById<OutlinedEditText>(R.id.fragment_select_region_search_edittext)
        val cancelSearchButton = view.findViewById<TextView>(R.id.fragment_select_region_cancel_search_button)

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty string, so clearing the field still sends a
                // query.
                val text = s?.toString() ?: ""
                searchClearButton.isVisible = text.isNotBlank()
                // The cancel button appears once text is typed but is not hidden when the text is
                // cleared. Only its own click hides it.
                if (text.isNotBlank()) cancelSearchButton.show()
                // trySend does not suspend. If the channel cannot take the value, this query is
                // dropped and the returned result is ignored.
                channelProvider.searchQueryChannel.trySend(text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        searchClearButton.setOnClickListener {
            searchEditText.clear()
        }

        cancelSearchButton.setOnClickListener {
            // Unlike the clear button, this also hides itself and the keyboard and removes focus
            // from the current view.
            searchEditText.clear()
            cancelSearchButton.setGone()
            hideKeyboard()
            activity?.currentFocus?.clearFocus()
        }
    }
}
