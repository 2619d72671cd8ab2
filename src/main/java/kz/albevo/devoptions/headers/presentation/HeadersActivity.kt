/*
 * Screen for editing a list of headers, with a RecyclerView of rows, an add button and a save
 * button. User actions go to HeadersViewModel, which pushes the list back through
 * headersListLiveData to replace the adapter contents. It also sends HeadersNavigation events,
 * which are dispatched here to show an error, scroll, save or close. Saving takes two steps: the
 * save button notifies the view model, which answers with a Save event. Only then is the adapter's
 * list, already edited in place by the rows, passed to saveHeaders.
 */
package kz.albevo.devoptions.headers.presentation

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.Toast

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.viewModel

import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.devoptions.R
import kz.albevo.sdk.util.domain.model.HeaderData

class HeadersActivity : AppCompatActivity(),
    HeaderItemClickListener {

    private val headersViewModel: HeadersViewModel by viewModel()

    private lateinit var headerListView: RecyclerView
    private lateinit var buttonAdd: Button
    private lateinit var buttonSave: Button

    /**
     * Created in initRecyclerView, which runs before observeViewModel because handleHeadersList
     * uses this adapter.
     */
    private lateinit var headersAdapter: HeadersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_headers)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        bindViews()
        initRecyclerView()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDeleteItemClicked(position: Int) {
        headersViewModel.onDeleteButtonClicked(position)
    }

    private fun bindViews() {
        headerListView = findViewById(R.id.activity_headers_recycler_view)
        buttonAdd = findViewById(R.id.activity_headers_button_add)
        buttonSave = findViewById(R.id.activity_headers_button_save)

        buttonAdd.setOnClickListener {
            onAddButtonClicked()
        }
        buttonSave.setOnClickListener {
            onSaveClicked()
        }
    }

    private fun initRecyclerView() {
        with(headerListView) {
            layoutManager = LinearLayoutManager(this@HeadersActivity)
            headersAdapter = HeadersAdapter(mutableListOf(), this@HeadersActivity)
            adapter = headersAdapter
        }
    }

    private fun onAddButtonClicked() {
        headersViewModel.onAddButtonClicked()
    }

    private fun onSaveClicked() {
        headersViewModel.onSaveButtonClicked()
    }

    private fun observeViewModel() {
        // Registering the view model as a lifecycle observer lets it react to this activity's
        // lifecycle changes.
        lifecycle.addObserver(headersViewModel)
        headersViewModel.headersListLiveData.observeNonNull(this, this::handleHeadersList)
        headersViewModel.getHeadersNavigationLiveData().observeOnce(this, this::handleNavigation)
    }

    @VisibleForTesting
    internal fun handleHeadersList(headersList: List<HeaderData>) {
        headersAdapter.setHeaders(headersList)
    }

    @VisibleForTesting
    internal fun handleNavigation(headersNavigation: HeadersNavigation) {
        when (headersNavigation) {
            is Error -> showError(headersNavigation.exception)
            is ScrollTo -> scrollTo(headersNavigation.position)
            is Save -> saveHeaders()
            is Finish -> finish()
        }
    }

    private fun showError(e: Exception) {
        // If localizedMessage is null, Kotlin's toString() on it yields "null" rather than
        // throwing.
        Toast.makeText(this, e.localizedMessage.toString(), Toast.LENGTH_SHORT).show()
    }

    private fun scrollTo(position: Int) {
        headerListView.smoothScrollToPosition(position)
    }

    private fun saveHeaders() {
        // This list holds the same HeaderData objects the rows edited, so it carries the user's
        // latest typing.
        val headers = headersAdapter.getHeadersList()
        headersViewModel.saveHeaders(headers)
    }
}
