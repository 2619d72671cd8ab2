/*
 * Hosts the region and district selection flow in one fragment container. On creation it observes
 * the view model's navigation LiveData, and the navigation event it receives decides whether the
 * first page is a city's district list or the region list. Fragments switch pages through
 * SelectRegionCallback: a district page opened this way goes on the back stack, while going back
 * to regions first clears the whole back stack. The parent region id and child ids are read from
 * intent extras, and every district fragment gets them; the view model gets the parent region id.
 */
package kz.dalbebex.region.ui.newSelect

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import kz.dalbebex.R
import kz.dalbebex.region.ui.newSelect.district.ui.SelectDistrictFragmentRouter
import kz.dalbebex.region.ui.newSelect.model.SelectRegionContainerNavigation
import kz.dalbebex.region.ui.newSelect.region.ui.SelectRegionFragmentRouter
import kz.dalbebex.ui.OnBackPressedListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SelectRegionContainerActivity : LocalizedActivity(), SelectRegionCallback {

    /**
     * Falls back to an empty string when the extra is missing, and that empty id is then also what
     * the view model receives.
     */
    private val parentRegionId: String
            by lazy { intent.getStringExtra("selected_parent_region_id") ?: "" }
    private val childRegionIds: List<String>
            by lazy { intent.getStringArrayListExtra("selected_child_ids") ?: emptyList() }

    /**
     * Built lazily on first access, which happens in observeViewModel during onCreate, so the
     * intent is already available for parentRegionId.
     */
    private val viewModel: SelectRegionContainerViewModel by viewModel {
        parametersOf(parentRegionId)
    }

    private val liveDataProvider: SelectRegionContainerContract.LiveDataProvider by lazy { viewModel }
    private val selectDistrictFragmentRouter: SelectDistrictFragmentRouter by inject()
    private val selectRegionFragmentRouter: SelectRegionFragmentRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        observeViewModel()
    }

    /**
     * A fragment that implements OnBackPressedListener handles back itself, even when back stack
     * entries exist; otherwise one entry is popped, or the activity finishes when none are left.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        when {
            currentFragment == null -> finish()
            currentFragment is OnBackPressedListener -> currentFragment.onBackPressed()
            supportFragmentManager.backStackEntryCount > 0 ->
                supportFragmentManager.popBackStack()
            else -> finish()
        }
    }

    override fun openSelectDistrictPage(cityId: String, cityName: String) {
        openSelectDistrictFragment(cityId, cityName, shouldAddToBackStack = true)
    }

    /**
     * Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the regions page
     * starts from an empty back stack.
     */
    override fun openSelectRegionPage() {
        supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        openRegionsFragment()
    }

    private fun openRegionsFragment() {
        openFragment(selectRegionFragmentRouter.createFragment())
    }

    private fun observeViewModel() {
        liveDataProvider.navigationLiveData.observeOnce(this, ::handleNavigation)
    }

    /**
     * A city result opens its districts with canChangeCity set and no back stack entry, so back
     * from there reaches the fragment's own handler or finish.
     */
    internal fun handleNavigation(navigation: SelectRegionContainerNavigation) {
        when (navigation) {
            is SelectRegionContainerNavigation.City -> {
                openSelectDistrictFragment(navigation.cityId, navigation.cityName, canChangeCity = true)
            }
            is SelectRegionContainerNavigation.SelectRegion -> openSelectRegionPage()
        }
    }

    private fun openSelectDistrictFragment(cityId: String, cityName: String, shouldAddToBackStack: Boolean = false, canChangeCity: Boolean = false) {
        openFragment(
            selectDistrictFragmentRouter.createFragment(
                cityId,
                cityName,
                parentRegionId,
                childRegionIds,
                canChangeCity
            ),
            shouldAddToBackStack
        )
    }

    /**
     * Uses add, not replace, so the new fragment sits on top of any fragment already in the
     * container, and findFragmentById returns the latest one added.
     */
    private fun openFragment(fragment: Fragment, shouldAddToBackStack: Boolean = false) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, fragment, null)
            .apply { if (shouldAddToBackStack) addToBackStack(null) }
            .commit()
    }
}
