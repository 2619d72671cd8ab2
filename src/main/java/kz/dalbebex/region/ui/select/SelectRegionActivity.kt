/*
 * Shows the region list with a loader and a search box, and leaves every navigation decision to
 * SelectRegionViewModel. List clicks reach the view model through the adapter callback, search
 * picks come back through onActivityResult, and back and up presses go there too. The view model
 * answers through LiveData with the loading state, the title, the list or an error, and a close
 * event, which this activity turns into a result intent before finishing.
 */
package kz.dalbebex.region.ui.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.ui.search.SearchRegionActivity
import kz.dalbebex.ui.widget.textfield.OutlinedEditText
import kz.dalbebex.utils.setDebouncedOnClickListener

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Extra keys under which handleCloseEvent puts the chosen region's id and name in the result
 * intent.
 */
const val REGION_ID_KEY = "region_id"

const val REGION_NAME_KEY = "region_name"

/**
 * Tells the search screen's result apart in onActivityResult.
 */
private const val REQUEST_CODE_SEARCH_REGION = 9

class SelectRegionActivity : LocalizedActivity() {

    private val selectRegionViewModel by viewModel<SelectRegionViewModel>()

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var regionItemAdapter: RegionItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_region)

        setupActionBar()

        progressBar = findViewById(R.id.activity_select_region_loader)

        findViewById<OutlinedEditText>(R.id.activity_select_region_search_box).setDebouncedOnClickListener {
            launchSearchRegionIntent()
        }

        regionItemAdapter = RegionItemAdapter(layoutInflater, selectRegionViewModel)

        recyclerView = findViewById(R.id.activity_select_region_list)
        recyclerView.addItemDecoration(RegionItemDecoration(this))
        recyclerView.adapter = regionItemAdapter

        // progressBar, recyclerView and regionItemAdapter are all assigned above, before the
        // observers that read them are registered.
        selectRegionViewModel.isLoading.observe(this) { isLoading ->
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        selectRegionViewModel.regions.observe(this) { result ->
            handleRegionsResult(result)
        }
        selectRegionViewModel.closeScreenEvent.observe(this) { event ->
            handleCloseEvent(event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SEARCH_REGION) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing item extra is ignored; a found item takes the same click path as the
                // list, so a leaf closes the screen and a parent opens its children.
                val item = data?.getParcelableExtra<Item>("item_result") ?: return
                selectRegionViewModel.onItemClicked(item)
            }
        }
    }

    /**
     * super is not called, so back never finishes directly; the view model pops one level, or
     * sends a null close event when nothing is open, which finishes through handleCloseEvent.
     */
    override fun onBackPressed() {
        selectRegionViewModel.onBackPressed()
    }

    /**
     * The toolbar up arrow takes the same one-level-back path as the back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // A null title means the top level and shows the default string; otherwise the opened
        // region's title is shown.
        selectRegionViewModel.title.observe(this) { title ->
            if (title == null) {
                actionBar?.setTitle(R.string.select_region_title)
            } else {
                actionBar?.title = title
            }
        }
    }

    private fun handleRegionsResult(result: Response<List<RegionItem>, Exception>) {
        if (result is Response.Success) {
            // Scrolls to the top once the new list is committed, so each level opens at its start.
            regionItemAdapter.submitList(result.result) {
                recyclerView.scrollToPosition(0)
            }
        } else if (result is Response.Error) {
            // The Snackbar stays until dismissed, and its action reloads the current level.
            Snackbar.make(recyclerView, R.string.failed_to_load_regions_message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry) {
                    selectRegionViewModel.onRetryClicked()
                }
                .show()
        }
    }

    /**
     * A null event finishes without setting a result, so the caller gets RESULT_CANCELED; a
     * non-null one sets RESULT_OK with the region's id and name first.
     */
    private fun handleCloseEvent(event: CloseEvent?) {
        event?.let { closeEvent ->
            val intent = Intent().apply {
                putExtra(REGION_ID_KEY, closeEvent.regionId)
                putExtra(REGION_NAME_KEY, closeEvent.regionName)
            }
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    private fun launchSearchRegionIntent() {
        val intent = Intent(this, SearchRegionActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SEARCH_REGION)
    }
}
