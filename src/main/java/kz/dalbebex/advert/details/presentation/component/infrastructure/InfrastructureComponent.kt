/*
 * Shows infrastructure categories as a horizontally scrolling row of chips and lists the places of
 * the checked category below them, with at most five places visible until the toggle expands the
 * list. setData stores the categories and controller, then builds one chip per category and checks
 * the first. Each change of the checked chip recenters it and rebuilds the place list in the
 * collapsed state. The collapsed flag is shared by the toggle click, the list rebuild and the
 * toggle label. The controller receives clicks, a scroll request after collapsing, and
 * scroll-position notices, and it is dropped on detach, so no callbacks reach the host until
 * setData runs again.
 */
package kz.dalbebex.advert.details.presentation.component.infrastructure

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.util.extension.view.setDrawableEnd
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.utils.setGone

class InfrastructureComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NestedScrollView.OnScrollChangeListener {

    private lateinit var categoriesChipGroup: ChipGroup
    private lateinit var categoriesScrollView: HorizontalScrollView
    private lateinit var subCategoriesHeightToggleView: TextView
    private lateinit var subCategoriesContainer: ViewGroup
    private lateinit var componentContainer: ViewGroup

    /**
     * Computed once at construction and used to center the checked chip, e.g. a 1080 px wide
     * screen gives 540.
     */
    private val halfScreenWidth = resources.displayMetrics.widthPixels / 2

    private var callback: InfrastructureComponentController? = null
    /**
     * Starts collapsed and is reset to collapsed whenever another chip is checked, so each
     * category opens showing at most five places.
     */
    private var areSubCategoriesCollapsed = true
    private var categories: List<InfrastructureCategoryViewData> = emptyList()

    init {
        inflateToRoot(R.layout.component_infrastructure)
        bindViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The top margin is applied again on every attach.
        setMargin(top = resources.getDimensionPixelSize(R.dimen.margin_24x))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The controller is cleared here and is only set again by setData.
        callback = null
    }

    override fun onScrollChange(nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Notify once the bottom of the visible area reaches the end of the component content
        if (scrollY + nestedScrollView.height >= y.toInt() + componentContainer.getChildAt(0).height) {
            callback?.onInfrastructureShownAfterScroll()
        }
    }

    fun setData(viewData: InfrastructureComponentViewData, controller: InfrastructureComponentController) {
        categories = viewData.categories
        callback = controller
        displayCategories()
    }

    private fun bindViews() {
        subCategoriesContainer = findViewById(R.id.component_infrastructure_subcategories)
        categoriesScrollView = findViewById(R.id.component_infrastructure_categories_scroll_view)
        componentContainer = findViewById(R.id.component_infrastructure_container)
        // Order matters: show-more is reported only when the list is about to expand, then the
        // flag flips, then the upward scroll runs only if the list is now collapsed.
        subCategoriesHeightToggleView = findViewById<TextView>(R.id.component_infrastructure_subcategories_hide_show_title).apply {
            setOnClickListener {
                if (areSubCategoriesCollapsed) {
                    handleShowMoreClicked()
                }
                toggleSubCategoriesHeight()
                scrollUpwardsIfSubcategoriesCollapsed()
            }
        }

        categoriesChipGroup = findViewById<ChipGroup>(R.id.component_infrastructure_categories_chip_group)
            .apply {
                // Rebuilds the place list from scratch for the newly checked category instead of
                // reusing the old rows.
                setOnCheckedChangeListener { _, _ ->
                    scrollSelectedChipToCenter()
                    subCategoriesContainer.removeAllViews()
                    areSubCategoriesCollapsed = true
                    displaySubCategories()
                }
            }
    }

    private fun handleShowMoreClicked() {
        // With no checked chip or no matching category, nothing is reported.
        val category = getSelectedCategory() ?: return
        callback?.onShowMoreInfrastructureObjectsClicked(category.categoryName)
    }

    private fun scrollUpwardsIfSubcategoriesCollapsed() {
        if (areSubCategoriesCollapsed) {
            // The short delay lets the hidden rows leave the layout before the toggle's position
            // is read; the target is the toggle's bottom edge within its parent.
            postDelayed({
                callback?.onScrollYTo(subCategoriesHeightToggleView.top.toFloat() + subCategoriesHeightToggleView.height)
            }, SCROLL_DELAY_MILLIS_AFTER_SUBCATEGORIES_COLLAPSE)
        }
    }

    private fun displayCategories() {
        // Both containers are cleared first, so an empty category list leaves the component blank.
        categoriesChipGroup.removeAllViews()
        subCategoriesContainer.removeAllViews()
        if (categories.isEmpty()) {
            return
        }

        val layoutInflater = LayoutInflater.from(context)
        categories.forEachIndexed { index, categoryViewData ->
            getChipView(layoutInflater)
                .apply {
                    text = categoryViewData.title
                    // The tag holds the category key that getSelectedCategory uses to map the
                    // checked chip back to its data.
                    tag = categoryViewData.categoryName
                }
                .also { categoriesChipGroup.addView(it) }
                .apply {
                    // The chip is added to the group before being checked so the group's check
                    // listener runs and builds the first category's places.
                    isChecked = index == INDEX_FIRST
                    // Reported on every click, including a click on the chip that is already
                    // checked.
                    setOnClickListener {
                        callback?.onInfrastructureCategoryClicked(categoryViewData)
                    }
                }
        }
    }

    private fun displaySubCategories() {
        val category = getSelectedCategory() ?: return
        val layoutInflater = LayoutInflater.from(context)

        category.subcategories.forEachIndexed { index, subcategoryViewData ->
            val view = getSubcategoryView(layoutInflater, subcategoryViewData)
            subCategoriesContainer.addView(view)
            if (index != 0) {
                // Spacing goes above every row except the first.
                view.setMargin(top = resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_12x))
            }

            // Rows from the sixth onward start hidden, e.g. 8 places show 5 and hide 3.
            if (index >= AMOUNT_OF_INITIAL_VISIBLE_SUBCATEGORIES) {
                view.setGone()
            }

            view.setOnClickListener {
                // The index is the place's position in the whole list, hidden rows included.
                callback?.onInfrastructureSubcategoryClicked(category.categoryName, index)
            }
        }

        // The toggle appears only when there are more than five places.
        subCategoriesHeightToggleView.setVisible(category.subcategories.size > AMOUNT_OF_INITIAL_VISIBLE_SUBCATEGORIES)
        updateSubcategoriesHeightToggleState()
    }

    private fun getSubcategoryView(layoutInflater: LayoutInflater, element: InfrastructureSubcategoryViewData): View {
        return layoutInflater.inflate(R.layout.component_item_infrastructure_subcategory, null)
            .apply {
                val titleView: TextView = findViewById(R.id.component_item_infrastructure_subcategory_title)
                val subtitleView: TextView = findViewById(R.id.component_item_infrastructure_subcategory_subtitle)
                val walkTimeView: TextView = findViewById(R.id.component_item_infrastructure_subcategory_walk_time)
                val markerDistanceView: TextView = findViewById(R.id.component_item_infrastructure_subcategory_marker_distance)
                titleView.text = element.title
                subtitleView.text = element.subtitle
                walkTimeView.text = element.walkTime
                markerDistanceView.text = element.distance
            }
    }

    private fun getChipView(layoutInflater: LayoutInflater): Chip {
        return layoutInflater.inflate(R.layout.layout_advert_infrastructure_category_chip, null, false) as Chip
    }

    private fun getSelectedCategory(): InfrastructureCategoryViewData? {
        val chip = getSelectedChip() ?: return null
        // A chip without a tag yields no category; duplicate keys resolve to the first match.
        val selectedCategoryName = chip.tag ?: return null
        return categories.find { it.categoryName == selectedCategoryName }
    }

    private fun getSelectedChip(): Chip? {
        // With no chip checked the id is View.NO_ID, and the lookup returns null.
        return categoriesChipGroup.findViewById(categoriesChipGroup.checkedChipId)
    }

    private fun updateSubcategoriesHeightToggleState() {
        if (areSubCategoriesCollapsed) {
            subCategoriesHeightToggleView.setDrawableEnd(R.drawable.ic_arrow_small_bottom)
            subCategoriesHeightToggleView.text = resources.getString(R.string.show_all)
        } else {
            subCategoriesHeightToggleView.setDrawableEnd(R.drawable.ic_arrow_small_top)
            subCategoriesHeightToggleView.text = resources.getString(R.string.hide)
        }
    }

    private fun toggleSubCategoriesHeight() {
        // With five or fewer rows there is nothing to expand, so neither the flag nor the label
        // changes.
        if (subCategoriesContainer.childCount <= AMOUNT_OF_INITIAL_VISIBLE_SUBCATEGORIES) {
            return
        }

        val childCount = subCategoriesContainer.childCount
        for (index in AMOUNT_OF_INITIAL_VISIBLE_SUBCATEGORIES until childCount) {
            val subcategoryView = subCategoriesContainer.getChildAt(index)
            // Hidden rows are shown while collapsed and hidden again while expanded; the flag
            // flips only after the loop.
            subcategoryView.setVisible(areSubCategoriesCollapsed)
        }

        areSubCategoriesCollapsed = !areSubCategoriesCollapsed
        updateSubcategoriesHeightToggleState()
    }

    private fun scrollSelectedChipToCenter() {
        val selectedChip = getSelectedChip() ?: return
        // Scrolls so the chip's center lands mid-screen, e.g. left 900 and width 200 with a half
        // width of 540 gives 460; smoothScrollTo clamps values outside the scroll range.
        val scrollSteps = selectedChip.left + selectedChip.width / 2 - halfScreenWidth
        categoriesScrollView.smoothScrollTo(scrollSteps, 0)
    }
}

/**
 * Limits the rows shown while collapsed, and toggling only changes rows past this count.
 */
private const val AMOUNT_OF_INITIAL_VISIBLE_SUBCATEGORIES = 5
private const val INDEX_FIRST = 0
private const val SCROLL_DELAY_MILLIS_AFTER_SUBCATEGORIES_COLLAPSE = 50L
