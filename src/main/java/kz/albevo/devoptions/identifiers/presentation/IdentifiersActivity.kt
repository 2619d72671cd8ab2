/*
 * Shows the identifiers from IdentifiersViewModel in a list and copies a chosen value to the
 * clipboard. onCreate builds the RecyclerView before it observes the view model, so the lateinit
 * adapter exists when the first list arrives. A copy tap goes from the view holder through this
 * activity, as IdentifierItemClickListener, to the view model by position. The view model answers
 * with a CopyToClipboard action, which the activity carries out and confirms with a toast.
 */
package kz.albevo.devoptions.identifiers.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.devoptions.R
import kz.albevo.devoptions.identifiers.domain.model.IdentifierData
import org.koin.androidx.viewmodel.ext.android.viewModel

class IdentifiersActivity : AppCompatActivity(), IdentifierItemClickListener {
    private lateinit var identifiersAdapter: IdentifiersAdapter
    private lateinit var recyclerView: RecyclerView

    private val identifiersViewModel: IdentifiersViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identifiers)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Order matters: handleIdentifiersLoaded uses identifiersAdapter, which is lateinit and
        // set only in setupRecyclerView.
        setupRecyclerView()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow enabled in onCreate reports android.R.id.home; it acts as Back and is
        // consumed by returning true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onIdentifierCopyButtonClick(position: Int) {
        // Only the row position goes on; the text to copy comes back later as a CopyToClipboard
        // action.
        identifiersViewModel.onIdentifierCopyButtonClicked(position)
    }

    private fun setupRecyclerView() {
        identifiersAdapter = IdentifiersAdapter(identifierItemClickListener = this)
        recyclerView = findViewById(R.id.activity_identifiers_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = identifiersAdapter
    }

    private fun observeViewModel() {
        // Registers the view model as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(identifiersViewModel)
        // The list is state: every update reaches the adapter, and a recreated activity gets the
        // current list again, as the view model loads it only once.
        identifiersViewModel.identifiersLiveData.observe(this, Observer { handleIdentifiersLoaded(it) })
        // observeOnce hands every copy action over once, so a recreated activity does not copy or
        // show the toast again.
        identifiersViewModel.actionLiveData.observeOnce(this, this::handleActionLiveData)
    }

    private fun handleIdentifiersLoaded(identifiersList: List<IdentifierData>) {
        identifiersAdapter.setList(identifiersList)
    }

    private fun handleActionLiveData(action: IdentifiersAction) {
        when (action) {
            is IdentifiersAction.CopyToClipboard -> {
                copyTextToClipboard(action.text)

                val text = getString(R.string.action_copied)
                showToast(text, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun copyTextToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // The clip label is the action_copy_value string; only text is the copied content.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.action_copy_value), text))
    }

    private fun showToast(text: String, length: Int) {
        Toast.makeText(this, text, length).show()
    }
}
