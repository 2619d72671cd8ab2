/*
 * Runs a region search screen: each edit of the query field goes to the view model's query
 * channel, and the region list it publishes is shown in a RecyclerView. Tapping an Item returns it
 * to the calling screen as the result and closes this screen. onCreate sets the layout first and
 * then wires the action bar, the search box and the list. The setup steps look up views, so they
 * depend on that order.
 */
package kz.dalbebex.region.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.sdk.util.extension.hideKeyboard
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import kz.dalbebex.R
import kz.dalbebex.extensions.focusAndShowKeyboard
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.ui.select.RegionItemAdapter
import kz.dalbebex.region.ui.select.RegionItemDecoration
import kz.dalbebex.ui.widget.textfield.OutlinedEditText
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The key under which the chosen Item is stored in the result Intent; the caller must read it with
 * the same key.
 */
const val ITEM_RESULT_KEY = "item_result"

class SearchRegionActivity : LocalizedActivity() {

    private val searchRegionViewModel : SearchRegionViewModel by viewModel()

    private val regionItemCallback = object : RegionItemAdapter.Callback {
        override fun onItemClicked(item: Item) {
            // Hides the keyboard that setupSearchBox opened before the screen closes.
            hideKeyboard()
            Intent().apply {
                putExtra(ITEM_RESULT_KEY, item)
            }.also {
                // Only this path sets RESULT_OK. The back, Up and cancel paths finish without a
                // result, which Activity reports as RESULT_CANCELED.
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        }

        // Header taps are ignored, so only an Item can close the screen with a result.
        override fun onHeaderClicked(item: Header) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the setup calls, because each of them finds views in this layout.
        setContentView(R.layout.activity_search_region)

        setupActionBar()
        setupSearchBox()
        setupList()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The Up arrow acts like the back and cancel controls and leaves without setting a result.
        onBackPressed()
        return true
    }

    private fun setupActionBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.select_region_title)
        }
    }

    private fun setupSearchBox() {
        val clearQuery = findViewById<ImageView>(R.id.activity_search_region_clear_query)
        val query = findViewById<OutlinedEditText>(R.id.activity_search_region_query)
        query.focusAndShowKeyboard()
        query.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // A null Editable is treated as an empty query.
                val text = editable?.toString() ?: ""
                // INVISIBLE keeps the icon's space in the layout, so the field does not shift when
                // the icon appears.
                clearQuery.visibility = if (text.isEmpty()) View.INVISIBLE else View.VISIBLE
                // trySend does not suspend the UI thread. On this rendezvous channel the text is
                // delivered only if the collector is waiting at that moment.
                searchRegionViewModel.query.trySend(text)
            }
        })

        // setText fires afterTextChanged with "", which hides this icon and sends an empty query.
        // The view model answers that with an empty list.
        clearQuery.setOnClickListener { query.setText("") }

        findViewById<TextView>(R.id.activity_search_region_cancel).setOnClickListener { onBackPressed() }
    }

    private fun setupList() {
        val regionSubtype = RegionItemAdapter(layoutInflater, regionItemCallback)
        val list = findViewById<RecyclerView>(R.id.activity_search_region_list).apply {
            adapter = regionSubtype
            addItemDecoration(RegionItemDecoration(this@SearchRegionActivity))
        }

        // Observing with the activity as lifecycle owner delivers lists only while the screen is
        // started.
        searchRegionViewModel.regionItems.observe(this, Observer {
            regionSubtype.submitList(it) {
                // Runs in submitList's commit callback, after the diff has been applied, so each
                // new result is shown from its top.
                list.scrollToPosition(0)
            }
        })
    }
}
