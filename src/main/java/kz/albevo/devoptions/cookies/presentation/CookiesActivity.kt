/*
 * Shows the editable cookie list and passes user actions to CookiesViewModel. Add, save and
 * per-row delete go to the view model, which sends the list back through cookiesListLiveData and
 * one-off commands through cookiesNavigationLiveData. The adapter's list is the working copy that
 * the rows edit, so a Save command hands that list to saveCookies.
 */
package kz.albevo.devoptions.cookies.presentation

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.koin.androidx.viewmodel.ext.android.viewModel

import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.devoptions.R
import kz.albevo.devoptions.cookies.domain.model.CookieData

internal class CookiesActivity : AppCompatActivity(), CookieItemClickListener {

    /**
     * Provided by Koin's viewModel delegate, which scopes it to this activity's ViewModelStore.
     */
    private val cookiesViewModel: CookiesViewModel by viewModel()

    private lateinit var cookiesAdapter: CookiesAdapter

    private lateinit var cookiesRecyclerView: RecyclerView
    private lateinit var addButton: Button
    private lateinit var saveButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_headers)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Views and adapter must exist before the observers are registered, because both handlers
        // use these lateinit fields and would throw if they ran first.
        bindViews()
        initRecyclerView()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow is handled the same way as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDeleteItemClicked(position: Int) {
        cookiesViewModel.onDeleteButtonClicked(position)
    }

    private fun bindViews() {
        cookiesRecyclerView = findViewById(R.id.activity_headers_recycler_view)
        addButton = findViewById(R.id.activity_headers_button_add)
        saveButton = findViewById(R.id.activity_headers_button_save)

        addButton.setOnClickListener { onAddButtonClicked() }
        saveButton.setOnClickListener { onSaveClicked() }
    }

    private fun initRecyclerView() {
        with(cookiesRecyclerView) {
            layoutManager = LinearLayoutManager(this@CookiesActivity)
            // Starts empty, and rows arrive only through handleCookiesList.
            cookiesAdapter = CookiesAdapter(mutableListOf(), this@CookiesActivity)
            adapter = cookiesAdapter
        }
    }

    private fun onAddButtonClicked() = cookiesViewModel.onAddButtonClicked()

    private fun onSaveClicked() = cookiesViewModel.onSaveButtonClicked()

    private fun observeViewModel() {
        // Registers the view model as an observer of this activity's lifecycle.
        lifecycle.addObserver(cookiesViewModel)
        cookiesViewModel.cookiesListLiveData.observeNonNull(this, ::handleCookiesList)
        cookiesViewModel.cookiesNavigationLiveData.observeOnce(this, ::handleNavigation)
    }

    @VisibleForTesting
    internal fun handleCookiesList(cookiesList: List<CookieData>) {
        // setCookies replaces the adapter's list contents with these elements. The elements
        // themselves are shared, so row edits change them.
        cookiesAdapter.setCookies(cookiesList)
    }

    @VisibleForTesting
    internal fun handleNavigation(cookiesNavigation: CookiesNavigation) {
        // Save reads the current rows, ScrollTo moves to a row, and Finish closes the screen.
        when (cookiesNavigation) {
            is CookiesNavigation.Save -> saveCookies()
            is CookiesNavigation.ScrollTo -> scrollTo(cookiesNavigation.position)
            is CookiesNavigation.Finish -> finish()
        }
    }

    private fun scrollTo(position: Int) {
        cookiesRecyclerView.smoothScrollToPosition(position)
    }

    private fun saveCookies() {
        // Passes the adapter's own mutable list, which carries every key and value typed into the
        // rows.
        val cookiesList = cookiesAdapter.cookieList
        cookiesViewModel.saveCookies(cookiesList)
    }
}
