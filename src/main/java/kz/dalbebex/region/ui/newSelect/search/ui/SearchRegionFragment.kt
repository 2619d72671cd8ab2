/*
 * Lets the user filter one city's regions by typed text and pick one, returning the chosen id to
 * the previous screen. onViewCreated finds the views, sets up the toolbar, builds the list adapter
 * around the view model, wires the search box, and only then starts observing, because the list
 * observer submits to the adapter. Each text change is pushed into the view model's search
 * channel. The view model answers through live data for the region list, the clicked region and
 * snack bar messages.
 */
package kz.dalbebex.region.ui.newSelect.search.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.sdk.util.extension.hideKeyboard
import kz.albevo.sdk.util.extension.view.clear
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.extensions.focusAndShowKeyboard
import kz.dalbebex.region.ui.newSelect.search.ui.adapter.SearchRegionAdapter
import kz.dalbebex.ui.widget.SimpleDividerItemDecoration
import kz.dalbebex.ui.widget.textfield.OutlinedEditText
import kz.dalbebex.utils.setGone
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchRegionFragment : Fragment(R.layout.fragment_search_region) {

    /**
     * Read lazily on first use; requireArguments throws if the fragment has no arguments bundle,
     * and a missing key becomes an empty string.
     */
    private val cityId by lazy {
        requireArguments().getString("city_id") ?: ""
    }

    private val cityName by lazy {
        requireArguments().getString("city_name") ?: ""
    }

    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var regionItemAdapter: SearchRegionAdapter

    /**
     * cityId is passed as a Koin parameter, so arguments must be set before the view model is
     * first touched.
     */
    private val viewModel: SearchRegionViewModel by viewModel { parametersOf(cityId) }
    /**
     * Both providers are the same view model instance, viewed as its live data side and its
     * channel side.
     */
    private val liveDataProvider: SearchRegionContract.LiveDataProvider get() = viewModel
    private val channelProvider: SearchRegionContract.ChannelProvider get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the lateinit views must be bound before toolbar and list setup, and the
        // adapter must exist before observeViewModel submits lists to it.
        initViews(view)
        setupToolbar()
        setUpRecyclerView()
        setupSearchBox(view)
        observeViewModel()
    }

    private fun initViews(view: View) {
        toolbar = view.findViewById(R.id.fragment_search_region_toolbar)
        recyclerView = view.findViewById(R.id.fragment_search_region_list)
    }

    private fun setupToolbar() {
        // If the host is not an AppCompatActivity, the toolbar gets no up button, back handler or
        // title.
        val activity = activity as? AppCompatActivity ?: return
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        toolbar.title = cityName
    }

    private fun observeViewModel() {
        liveDataProvider.regionsLiveData.observe(viewLifecycleOwner) { regionItems ->
            regionItemAdapter.submitList(regionItems)
        }
        liveDataProvider.clickedRegionLiveData.observe(viewLifecycleOwner) { id ->
            handleClickedRegion(id)
        }
        liveDataProvider.snackBarLiveData.observeOnce(viewLifecycleOwner) { text ->
            displaySnackBar(text)
        }
    }

    private fun setUpRecyclerView() {
        // The adapter receives the view model itself rather than a separate callback.
        regionItemAdapter = SearchRegionAdapter(viewModel)
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(requireContext()))
        recyclerView.adapter = regionItemAdapter
    }

    private fun setupSearchBox(view: View) {
        val searchBoxClear: ImageView =
            view.findViewById(R.id.fragment_search_region_clear_button)
        val searchBoxEditText: OutlinedEditText =
            view.findViewById(R.id.fragment_search_region_edittext)
        val cancelSearch: TextView =
            view.findViewById(R.id.fragment_search_region_cancel_search_button)

        searchBoxEditText.focusAndShowKeyboard()

        searchBoxEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as an empty query, which is still sent to the channel.
                val query = s?.toString() ?: ""
                // Blank means empty or whitespace only, so "  " hides the clear button but is
                // still sent unchanged.
                searchBoxClear.isVisible = !query.isBlank()
                // The cancel button is only ever shown here, never hidden, so it stays visible
                // after the text is deleted until cancel is pressed.
                if (!query.isBlank()) {
                    cancelSearch.show()
                }
                // trySend never suspends and its result is ignored, so a query the channel cannot
                // accept is dropped.
                channelProvider.searchQueryChannel.trySend(query)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        searchBoxClear.setOnClickListener {
            searchBoxEditText.clear()
        }

        cancelSearch.setOnClickListener {
            // Cancel clears the text, hides itself, closes the keyboard and drops focus from
            // whatever view holds it.
            searchBoxEditText.clear()
            cancelSearch.setGone()
            hideKeyboard()
            activity?.currentFocus?.clearFocus()
        }
    }

    private fun handleClickedRegion(id: String) {
        // The same string serves as the request key and the bundle key, and the previous screen's
        // listener must use both.
        setFragmentResult("selected_district_id", bundleOf("selected_district_id" to id))
        // The result is set before popping, so it is waiting for the listener when the previous
        // screen comes back.
        parentFragmentManager.popBackStack()
    }

    private fun displaySnackBar(text: String) {
        customSnackBar(requireActivity(),
            SnackBarDuration.Short,
            SnackBarColorTheme.White) {

            title {
                // this.text is the builder's field; the bare text is the message from the view
                // model.
                this.text = text
            }
            icon {
                res = R.drawable.ic_info_blue_filled
            }
        }.show()
    }
}
