/*
 * Hosts the user's advert list for one storage. The intent's "storage_id" extra is used twice: it
 * is the view model's parameter, and the view model loads the storage name shown as the toolbar
 * subtitle. It is also copied into the list fragment's arguments. onCreate sets the layout, starts
 * observing the subtitle, sets up the toolbar and then attaches the fragment.
 */
package kz.dalbebex.cabinet.adverts.presentation

import android.os.Bundle
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kz.dalbebex.R
import kz.dalbebex.ui.BaseDalbebexFragmentActivity

class MyAdvertListActivity : BaseDalbebexFragmentActivity() {

    /**
     * The storage id reaches the view model as a Koin constructor parameter built by
     * getViewModelParameters.
     */
    private val viewModel: MyAdvertListViewModel by viewModel(parameters = { getViewModelParameters() })
    /**
     * Exposes the view model only through its subtitle interface.
     */
    private val liveDataProvider: MyAdvertListLiveDataProvider by lazy { viewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_advert_list)

        observeViewModel()
        bindToolbar()

        openAdvertListFragment()
    }

    private fun bindToolbar() {
        initToolbar(R.id.toolbar)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setTitle(R.string.my_adverts)
    }

    private fun openAdvertListFragment() {
        // When getFragment returns null, no transaction runs and the container stays empty.
        getFragment()?.let { fragment ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_item_list, fragment)
                .commit()
        }
    }

    private fun getFragment(): MyAdvertListFragment? {
        // Returns null when the intent has no extras. A fragment already in the container is
        // reused. Otherwise a new one gets the same "storage_id" extra, which may be null, as its
        // argument.
        return intent.extras?.let {
            supportFragmentManager.findFragmentById(R.id.fragment_item_list) as MyAdvertListFragment?
                ?: MyAdvertListFragment().apply {
                    val key = "storage_id"
                    arguments = bundleOf(key to it.getString(key))
                }
        }
    }

    private fun observeViewModel() {
        liveDataProvider.getSubtitleLiveData().observe(this, ::handleGetSubtitle)
    }

    private fun handleGetSubtitle(subtitle: String) {
        actionBar.subtitle = subtitle
    }

    /**
     * A missing extra becomes an empty string, so the view model always receives a non-null id.
     */
    private fun getViewModelParameters() = parametersOf(intent.extras?.getString("storage_id") ?: "")
}
