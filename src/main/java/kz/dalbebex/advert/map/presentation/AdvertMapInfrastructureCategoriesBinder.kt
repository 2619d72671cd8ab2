/*
 * Builds a row of chips from a list of infrastructure categories inside a horizontal scroll view,
 * checks the chips flagged as selected and, after a short delay, scrolls the checked chip to the
 * screen centre. setUpCategories must run first, because it assigns the views that the other
 * methods read. Later check changes flow through handleCategoryClick to the Callback.
 */
package kz.dalbebex.advert.map.presentation

import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.shape.ShapeAppearanceModel
import kz.dalbebex.R
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureCategory
import kz.dalbebex.utils.setVisible

private const val CATEGORIES_INITIAL_SCROLL_DELAY_MILLIS = 100L

class AdvertMapInfrastructureCategoriesBinder {

    private lateinit var categoriesScrollView: HorizontalScrollView
    private lateinit var categoriesChipGroup: ChipGroup

    /**
     * Resolved lazily on first use, which comes after setUpCategories assigns the chip group;
     * reading it earlier would throw because the lateinit field is unset.
     */
    private val cornerRadiusForSelectedChip: Float by lazy {
        categoriesChipGroup.resources.getDimension(R.dimen.radius_8x)
    }

    private val cornerRadiusDefault: Float by lazy {
        categoriesChipGroup.resources.getDimension(R.dimen.radius_7x)
    }

    /**
     * Kept so that a checked chip's tag can be mapped back to its category.
     */
    private var categories: List<AdvertMapInfrastructureCategory> = emptyList()

    fun setUpCategories(
        categoriesScrollView: HorizontalScrollView,
        categories: List<AdvertMapInfrastructureCategory>,
        callback: Callback,
    ) {
        // With no categories the views stay unassigned and no listener is attached.
        if (categories.isEmpty()) {
            return
        }

        this.categoriesScrollView = categoriesScrollView
        categoriesChipGroup = categoriesScrollView.findViewById(
            R.id.activity_advert_map_infrastructure_categories_chip_group
        )

        this.categories = categories
        displayCategories(categories)

        // Registered only after the chips are displayed, so the initial checks made there do not
        // call the callback.
        categoriesChipGroup.setOnCheckedChangeListener { _, _ ->
            handleCategoryClick(callback)
        }
    }

    private fun displayCategories(categories: List<AdvertMapInfrastructureCategory>) {
        val layoutInflater = LayoutInflater.from(categoriesChipGroup.context)
        categories.forEach { category ->
            getChipView(layoutInflater).apply {
                text = category.name
                tag = category.section
                categoriesChipGroup.addView(this)
                isChecked = category.isSelected
                // The radius is chosen once, when the chip is created; later check changes do not
                // update it.
                setCornerRadius(
                    chip = this,
                    cornerRadius = if (category.isSelected) {
                        cornerRadiusForSelectedChip
                    } else {
                        cornerRadiusDefault
                    }
                )
            }
        }

        // Delayed so the chips are laid out and their left and width are known before the scroll
        // offset is computed.
        categoriesChipGroup.postDelayed({
            scrollSelectedChipToCenter(isSmoothScroll = false)
            categoriesChipGroup.setVisible()
        }, CATEGORIES_INITIAL_SCROLL_DELAY_MILLIS)
    }

    private fun getChipView(layoutInflater: LayoutInflater) = layoutInflater.inflate(
        R.layout.layout_advert_map_infrastructure_category_chip,
        null,
        false
    ) as Chip

    private fun scrollSelectedChipToCenter(isSmoothScroll: Boolean = true) {
        val selectedChip = getSelectedChip() ?: return
        // The chip is centred against the display width, not the scroll view width. Example: a
        // width of 1080 gives centerX 540, and a chip with left 900 and width 200 gives scrollX
        // 900 + 100 - 540 = 460. Chips near the start give a negative value, which the scroll view
        // clamps to 0.
        val centerX = categoriesChipGroup.resources.displayMetrics.widthPixels / 2
        val scrollX = selectedChip.left + selectedChip.width / 2 - centerX
        if (isSmoothScroll) {
            categoriesScrollView.smoothScrollTo(scrollX, 0)
        } else {
            categoriesScrollView.scrollTo(scrollX, 0)
        }
    }

    private fun getSelectedChip(): Chip? = with(categoriesChipGroup) {
        // checkedChipId is View.NO_ID when nothing is checked, so this returns null.
        findViewById(checkedChipId)
    }

    private fun setCornerRadius(chip: Chip, cornerRadius: Float) {
        chip.shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(cornerRadius)
            .build()
    }

    private fun handleCategoryClick(callback: Callback) {
        // This branch is taken when nothing is checked, and also when the checked chip's tag
        // matches no category. Both cases count as unselected.
        val selectedCategory = getSelectedCategory() ?: run {
            callback.onCategoryUnselected()
            return
        }

        scrollSelectedChipToCenter()
        callback.onCategorySelected(selectedCategory.section)
    }

    private fun getSelectedCategory() = getSelectedChip()?.let { selectedChip ->
        categories.find { category -> category.section == selectedChip.tag }
    }

    interface Callback {

        fun onCategorySelected(categorySection: String)

        fun onCategoryUnselected()
    }
}
