/*
 * Shows a searchable list of complexes and returns the one the user picks to the calling screen.
 * The view model gets the region and chosen-complex ids from the launching intent. Its LiveData
 * streams drive the screen: the list builds the adapter, the progress flag toggles the spinner, an
 * error swaps the list for the error view, and a result ends the activity. The search field
 * filters the adapter locally and also reports each query to the view model.
 */
package kz.dalbebex.complex.presentation.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.region.ui.complex.SelectComplexItem
import kz.dalbebex.ui.adapters.AdapterComplexes
import kz.dalbebex.ui.widget.textfield.OutlinedEditText
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class SelectComplexActivity : LocalizedActivity(), RetryButtonListener {

    /**
     * The parameters are read from the intent only when the view model is first accessed, and are
     * passed in order: region id, then chosen complex id. A missing extra is replaced by the
     * matching constant.
     */
    private val viewModel: SelectComplexViewModel by viewModel {
        parametersOf(
            intent.getStringExtra("region_id") ?: NO_REGION_ID,
            intent.getStringExtra("chosen_complex_id") ?: DEFAULT_CHOSEN_COMPLEX_ID
        )
    }
    /**
     * Stays null until a non-empty list arrives, so the click and search handlers have to skip
     * work while it is null.
     */
    private var adapter: AdapterComplexes? = null
    private lateinit var listView: ListView
    private lateinit var emptyView: View
    private lateinit var progressBar: ProgressBar
    private lateinit var errorViewGroup: DefaultErrorViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_complex)

        // Must run before observeViewModel, because the observer handlers write to the lateinit
        // views assigned here.
        initViews()

        observeViewModel()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves like Back, so no result is set and the caller receives Android's default
        // RESULT_CANCELED.
        onBackPressed()
        return true
    }

    override fun onRetryButtonClicked() {
        // The reload reports back through the same observers that handle the first load.
        viewModel.loadComplexes()
    }

    private fun initViews() {
        configureToolbar()

        configureListView()

        progressBar = findViewById(R.id.activity_select_complex_progress_bar)
        errorViewGroup = findViewById(R.id.activity_select_complex_error_view_group)
        errorViewGroup.setRetryButtonClickListener(this)

        configureSearchView()
        emptyView = findViewById(R.id.activity_select_complex_empty)
    }

    private fun configureToolbar() {
        setSupportActionBar(findViewById(R.id.activity_select_complex_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun configureListView() {
        listView = findViewById(R.id.activity_select_complex_list)
        listView.divider = ContextCompat.getDrawable(this, R.drawable.bg_item_divider_default)

        // Clicks made before an adapter exists, or at a position outside 0 until count, are
        // ignored.
        listView.setOnItemClickListener { _, _, position: Int, _ ->
            val currentAdapter = adapter ?: return@setOnItemClickListener

            if (position in 0 until currentAdapter.count) {
                val complexModel = currentAdapter.getItem(position)
                viewModel.onItemClicked(complexModel)
            }
        }
    }

    private fun configureSearchView() {
        val queryClear: View = findViewById(R.id.activity_select_complex_clear_query)
        val queryInput: OutlinedEditText = findViewById(R.id.activity_select_complex_query)
        // Setting empty text also fires afterTextChanged, which resets the filter and hides this
        // button.
        queryClear.setOnClickListener {
            queryInput.setText("")
        }
        queryInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as an empty query.
                val query = s?.toString().orEmpty()
                adapter?.filter?.filter(query)

                // INVISIBLE, not GONE, so the button keeps its space in the layout.
                queryClear.visibility = if (query.isEmpty()) View.INVISIBLE else View.VISIBLE

                viewModel.onSearchQueryChanged(query)
            }
        })
    }

    private fun observeViewModel() {
        viewModel.complexList.observe(this, ::handleComplexList)
        viewModel.complexResult.observe(this, ::handleComplexResult)
        viewModel.progressVisibility.observe(this) { progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.error.observe(this, ::handleError)
    }

    /**
     * Each list first clears any error state. An empty list only attaches the empty view and
     * leaves any earlier adapter in place. A non-empty list replaces the adapter.
     */
    private fun handleComplexList(list: List<SelectComplexItem>) {
        errorViewGroup.gone()
        listView.setVisible()

        if (list.isNullOrEmpty()) {
            listView.emptyView = emptyView
        } else {
            adapter = AdapterComplexes(this, list)
            listView.adapter = adapter
        }
    }

    private fun handleComplexResult(result: ComplexResult?) {
        // A null result still gives RESULT_OK, but with no data intent. Otherwise the caller reads
        // the result under the complex_result key.
        val intent = result?.let { Intent().apply { putExtra("complex_result", it) } }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Only exceptions of the three listed network types keep the view's default texts. Any other
     * exception shows a generic title and the exception's message as subtitle.
     */
    private fun handleError(exception: Exception) {
        listView.setGone()
        errorViewGroup.show()
        if (exception is NoConnectionException || exception is SocketTimeoutException || exception is UnknownHostException) {
            // Network errors keep the error view's default texts
        } else {
            errorViewGroup.setTitle(getString(R.string.error_unknown))
            errorViewGroup.setSubtitle(exception.message)
        }
    }
}
