/*
 * Shows remote config entries in a list with a search box and a refresh button, and forwards user
 * input to RemoteConfigValuesViewModel. The view model is added as a lifecycle observer, and its
 * LiveData pushes each new list into the adapter. onCreate sets up the views and adapter before it
 * starts observing, while the search view exists only once the options menu has been created.
 */
package kz.albevo.devoptions.remoteconfig.presentation

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.koin.androidx.viewmodel.ext.android.viewModel

import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.devoptions.R
import kz.albevo.devoptions.remoteconfig.domain.RemoteConfigData

class RemoteConfigValuesActivity : AppCompatActivity(), View.OnClickListener {

    private val remoteConfigValuesViewModel by viewModel<RemoteConfigValuesViewModel>()

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshButton: FloatingActionButton
    private lateinit var remoteConfigValuesAdapter: RemoteConfigValuesAdapter
    private lateinit var searchView: SearchView

    /**
     * Nullable so that onDestroy can drop it; this same instance is attached to the search view in
     * onCreateOptionsMenu.
     */
    private var queryTextListener: SearchView.OnQueryTextListener? =
        object : SearchView.OnQueryTextListener {

            // A submitted query goes to the view model, and returning false lets the SearchView
            // carry out its default submit action; a null query is reported as handled.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query == null) {
                    return true
                }
                remoteConfigValuesViewModel.onSearchTextChanged(query)
                return false
            }

            // Only blank text is forwarded, so typing filters nothing until submit, but clearing
            // the box resets the search: typing abc sends nothing, and erasing it back to an empty
            // string sends that empty string.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText == null) {
                    return false
                }

                if (newText.isNullOrBlank()) {
                    remoteConfigValuesViewModel.onSearchTextChanged(newText)
                    return false
                }
                return false
            }
        }

    /**
     * initViews must come before setupRecyclerView, which uses recyclerView, and both must come
     * before observeViewModel, whose handler uses the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_config_values)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initViews()
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * Detaches the listener from the search view and clears the field when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchView.setOnQueryTextListener(null)
        queryTextListener = null
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_remote_config_values, menu)
        // Takes the search widget from the inflated menu item and marks it not focusable before
        // attaching the listener.
        searchView = menu.findItem(R.id.menu_search)?.actionView as SearchView
        searchView.isFocusable = false
        searchView.setOnQueryTextListener(queryTextListener)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the refresh button is routed here; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            refreshButton.id -> remoteConfigValuesViewModel.onRefresh()
        }
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.activity_remote_config_values_recycler_view)
        refreshButton = findViewById(R.id.activity_remote_config_values_refresh_button)

        refreshButton.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        remoteConfigValuesAdapter = RemoteConfigValuesAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = remoteConfigValuesAdapter
    }

    /**
     * The view model observes this activity's lifecycle, and with the activity passed as lifecycle
     * owner, each emitted list reaches handleRemoteConfigValues.
     */
    private fun observeViewModel() {
        lifecycle.addObserver(remoteConfigValuesViewModel)
        remoteConfigValuesViewModel.getRemoteConfigValuesLiveData().observeNonNull(this, ::handleRemoteConfigValues)
    }

    private fun handleRemoteConfigValues(remoteConfigValuesList: List<RemoteConfigData>) {
        remoteConfigValuesAdapter.submitList(remoteConfigValuesList)
    }
}
