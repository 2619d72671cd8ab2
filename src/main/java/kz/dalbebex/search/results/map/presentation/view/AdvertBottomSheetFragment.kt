package kz.dalbebex.search.results.map.presentation.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kz.dalbebex.R
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Argument keys must match the literal keys written by AdvertBottomSheetRouter, which does not
 * reference these constants.
 */
private const val CATEGORY_KEY = "category_label"

private const val ADVERT_ID_KEY = "advert_id"

private const val ADVERT_LIST_SCREEN_NAME_FOR_LOG = "advert-list"

@SuppressLint("ClickableViewAccessibility")
class AdvertBottomSheetFragment : ExpandedBottomSheetDialogFragment() {

    companion object {
        internal const val TAG = "AdvertBottomSheetFragment"
        internal const val SCREEN_ID = 603
    }

    override var screenId: Int? = SCREEN_ID

    private val viewModel by viewModel<AdvertBottomSheetViewModel>()

    private lateinit var adapter: AdvertBottomSheetAdapter

    private lateinit var infoButton: ImageView

    private lateinit var categoryLabelTextView: TextView

    private lateinit var closeButton: ImageButton

    private lateinit var viewPager: ViewPager

    /**
     * Read from arguments on every access, so the value survives recreation without extra saved
     * state.
     */
    private val category: String? get() = arguments?.getString(CATEGORY_KEY)

    private val advertId: String? get() = arguments?.getString(ADVERT_ID_KEY)

    private var isAdvertListContainedAdCategory = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_advert_bottom_sheet, container, false)

    /**
     * View actions are wired before the view model is told the view exists, so views and listeners
     * are ready first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewActions()
        val advertId = advertId
        // Without an advert id the view model is never started and the sheet stays empty.
        if (advertId != null) viewModel.onViewCreated(advertId = advertId, category = category)
    }

    /**
     * Passes the flag last set by processViewState; before any state arrives it is false.
     */
    override fun onCompleteAppearing() {
        viewModel.onCompleteAppearing(isAdvertListContainedAdCategory)
    }

    private fun initViewActions() {
        initActionBar()
        initViewPager()
        initTabLayout()
    }

    private fun initActionBar() {
        categoryLabelTextView = requireView().findViewById(R.id.fragment_advert_bottom_sheet_category_label)
        closeButton = requireView().findViewById(R.id.fragment_advert_bottom_sheet_close_button)
        closeButton.setOnClickListener {
            dismiss()
        }
        infoButton = requireView().findViewById(R.id.fragment_advert_bottom_sheet_info_button)
        infoButton.setOnClickListener { viewModel.onInfoClicked() }
    }

    private fun initViewPager() {
        viewPager = requireView().findViewById(R.id.fragment_advert_bottom_sheet_view_pager)
        // Both locals are captured by the listener and persist across scroll events for this
        // view's lifetime.
        var activeAdvertId: String? = null
        var activeState: Any? = null
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Records the page under the scroll position; onPageScrolled fires repeatedly
                // during a swipe, so the last value wins.
                activeAdvertId = adapter.getAdvertId(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Reports only on entering idle from another state, so repeated idle callbacks do
                // not fire it twice.
                if (state == ViewPager.SCROLL_STATE_IDLE && activeAdvertId != null && activeState != state) {
                    viewModel.onSetActiveFeature(activeAdvertId!!)
                    if (isAdvertListContainedAdCategory) {
                        viewModel.onPageScrolled(activeAdvertId!!, category)
                    }
                }
                activeState = state
            }
        })
    }

    private fun initTabLayout() {
        val tabLayout: TabLayout = requireView().findViewById(R.id.fragment_advert_bottom_sheet_tab_layout)
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Builds a new adapter on every state, replacing the previous pages; advertIds may be null.
     */
    private fun setupAdapter(advertIds: List<String>?, selectedAdvertId: String?, categoryTitle: String?) {
        adapter = AdvertBottomSheetAdapter(childFragmentManager, advertIds)
        viewPager.adapter = adapter
        // The category label is shown only when the list is not flagged as containing the ad
        // category and a title exists.
        if (!isAdvertListContainedAdCategory && categoryTitle != null) {
            categoryLabelTextView.text = categoryTitle
            categoryLabelTextView.show(animate = false)
        } else {
            categoryLabelTextView.hide(animate = false)
        }
        if (selectedAdvertId != null) adapter.select(selectedAdvertId)
    }

    /**
     * Jumps immediately, then after 100 ms sets the same position with smooth scrolling.
     */
    private fun moveViewPagerCurrentItem(position: Int) {
        viewPager.currentItem = position
        requireView().postDelayed({
            viewPager.setCurrentItem(position, true)
        }, 100)
    }

    private fun processViewState(advertBottomSheetState: AdvertBottomSheetState) {
        // Stored before the views are updated so setupAdapter and later scroll callbacks see the
        // new value.
        isAdvertListContainedAdCategory = advertBottomSheetState.isAdvertListContainedAdCategory
        advertBottomSheetState.apply {
            // Assigned before setupAdapter replaces the adapter, so this value goes to the old
            // adapter, and setupAdapter requires one to exist already.
            adapter.changeFeatureInfoEnabled = changeFeatureInfoEnabled
            infoButton.visibility = if (infoButtonEnabled) View.VISIBLE else View.GONE
            setupAdapter(advertIds, activeAdvertId, category)
            if (isClusterSwipeVisible) {
                viewPager.show(animate = false)
            } else {
                viewPager.hide(animate = false)
            }
        }
    }

    /**
     * Null or any other action is ignored.
     */
    private fun processViewAction(action: Action?) {
        when (action) {
            is DismissAdvertBottomPanelAction -> {
                dismiss()
            }
            is MoveViewPagerByIndexAction -> {
                moveViewPagerCurrentItem(action.index)
            }
        }
    }
}
