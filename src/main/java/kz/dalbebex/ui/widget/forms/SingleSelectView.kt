/*
 * Shows a titled, single-choice chip group as a form parameter. setData stores the item list,
 * applies the label and margins, and inflates one chip per item, spacing and sizing the chips by
 * layout type. Each chip's view id is its item's list index. This is how setValue turns an item id
 * into a checked chip and how getValue turns the checked chip back into an item id. Until setData
 * has run, setValue does nothing and getValue returns an empty value.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.includes.Helper
import kz.dalbebex.post.domain.parameters.LayoutType
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.utils.toStringOrNull

private const val NO_SELECTED_ID = -1
private const val EMPTY_VALUE = ""
private const val TEXT_LAYOUT_HORIZONTAL_SPACING_DP = 8
private const val INT_LAYOUT_WIDTH_DP = 44
private const val INT_LAYOUT_HORIZONTAL_SPACING_DP = 4

class SingleSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PostParameter {

    private lateinit var titleTextView: TextView
    private lateinit var chipGroup: ChipGroup

    private var data: SingleSelectViewData? = null

    /**
     * Inflating comes first because bindViews looks up the title and chip group inside the
     * inflated layout.
     */
    init {
        inflateToRoot(R.layout.widget_single_select)
        layoutParams = createLayoutParams()
        bindViews()
    }

    override fun getIdentifier(): String = data?.id.orEmpty()

    /**
     * Only String or Int ids are accepted; other types and blank ids are ignored. For items with
     * ids "a", "b", "c", setValue("b") finds index 1 and checks chip 1.
     */
    override fun setValue(value: Any) {
        val id = when (value) {
            is String -> value
            is Int -> value.toString()
            else -> return
        }

        if (id.isBlank()) return

        val selectedItem = data?.items?.find { it.id == id } ?: return
        val selectedItemIndex = data?.items?.indexOf(selectedItem) ?: return
        chipGroup.check(selectedItemIndex)
    }

    /**
     * Maps the checked chip's id, which is an item index, back to that item's id. No selection, or
     * an index outside the items, gives the empty string.
     */
    override fun getValue(): Any {
        return if (chipGroup.checkedChipId == NO_SELECTED_ID) EMPTY_VALUE
        else data?.items?.getOrNull(chipGroup.checkedChipId)?.id?.toStringOrNull() ?: EMPTY_VALUE
    }

    fun setData(data: SingleSelectViewData) {
        this.data = data

        titleTextView.text = data.label

        setMargin(top = data.marginTop, bottom = data.marginBottom)

        setupChipGroup()
    }

    private fun createLayoutParams() = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    )

    private fun bindViews() {
        titleTextView = findViewById(R.id.widget_single_select_title)
        chipGroup = findViewById(R.id.widget_single_select_chip_group)
    }

    private fun setupChipGroup() {
        val items = data?.items ?: return

        val horizontalSpacing = when (data?.layoutType) {
            LayoutType.INT -> INT_LAYOUT_HORIZONTAL_SPACING_DP
            else -> TEXT_LAYOUT_HORIZONTAL_SPACING_DP
        }
        chipGroup.chipSpacingHorizontal = Helper.dpToPx(horizontalSpacing)

        items.forEachIndexed { index, item ->
            val chip = LayoutInflater.from(context)
                .inflate(R.layout.widget_single_select_chip, chipGroup, false) as Chip

            val chipWidth = calculateChipWidth()

            val isTextLayout = data?.layoutType == LayoutType.TEXT
            val isDynamicLayout = data?.layoutType == LayoutType.DYNAMIC

            // Using the index as the view id is what ties chips to items for getValue and
            // setValue.
            chip.id = index
            chip.text = item.title
            // DYNAMIC chips keep their natural width; TEXT chips are also capped at the computed
            // width.
            if (!isDynamicLayout) chip.width = chipWidth
            if (isTextLayout) chip.maxWidth = chipWidth

            chipGroup.addView(chip)
        }
    }

    /**
     * INT chips are 44dp wide. Other layouts take half the screen width after 40dp: for example,
     * 1080 px minus 110 px gives 485 px.
     */
    private fun calculateChipWidth() = when (data?.layoutType) {
        LayoutType.INT -> Helper.dpToPx(INT_LAYOUT_WIDTH_DP)
        else -> Helper.dpToPx(40)
            .let { padding ->
                (resources.displayMetrics.widthPixels - padding) / 2
            }
    }

}
