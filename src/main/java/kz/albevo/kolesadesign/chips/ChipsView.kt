/*
 * Renders a list of chip data as a chip group, optionally collapsing it behind a "more" chip.
 * submitItems rebuilds the group from scratch. It adds the first chips and, if both a show count
 * and a label are given, an extra chip that is swapped for the remaining chips once it is checked.
 * Each chip forwards check changes to the shared selection listener, and detaching strips those
 * listeners.
 */
package kz.albevo.kolesadesign.chips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.view.getChildViews

private const val NO_CHIP_ID = -1
private const val EMPTY_STRING = ""
private const val FIRST_CHIP_INDEX = 0
const val NO_CHIPS_SHOW_COUNT = 0

class ChipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ChipGroup(context, attrs, defStyleAttr) {

    init {
        setChipSpacingResource(R.dimen.margin_8x)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getChildViews().forEach {
            (it as? Chip)?.setOnCheckedChangeListener(null)
        }
    }

    fun submitItems(
        items: List<ChipViewData>,
        selectionListener: ChipSelectionListener?,
        chipsShowCount: Int = NO_CHIPS_SHOW_COUNT,
        moreChipsLabel: String = EMPTY_STRING
    ) {
        removeAllViews()

        val layoutInflater = LayoutInflater.from(context)

        // Collapses only when both a non-zero count and a non-empty label are supplied; otherwise
        // every item is shown.
        val isMustBeExpanded = chipsShowCount != NO_CHIPS_SHOW_COUNT && moreChipsLabel.isNotEmpty()
        // chipsShowCount is capped at items.size, so a count above the list size stays within the
        // index lookup.
        val chipsToShowCount = if (isMustBeExpanded) minOf(chipsShowCount, items.size) else items.size
        addChips(layoutInflater, items, selectionListener, FIRST_CHIP_INDEX, chipsToShowCount)

        if (isMustBeExpanded) {
            // Example: 5 items, a count of 3 and the label "More" show items 0 to 2 plus the more
            // chip, which adds items 3 and 4 when checked.
            addExpandingChip(layoutInflater, moreChipsLabel, chipsShowCount, items, selectionListener)
        }
    }

    fun getSelectedChipIds(): List<Int> {
        // ChipGroup's checked ids, which are the ChipViewData ids assigned in addChips.
        return checkedChipIds
    }

    private fun addChips(
        layoutInflater: LayoutInflater,
        items: List<ChipViewData>,
        selectionListener: ChipSelectionListener?,
        fromIndex: Int,
        toIndex: Int
    ) {
        // Covers fromIndex up to but not including toIndex; an empty range adds nothing.
        for (i in fromIndex until toIndex) {
            val chip: Chip = layoutInflater.inflate(R.layout.layout_chip, this, false) as Chip
            chip.id = items[i].id
            chip.text = items[i].title
            // Set before the listener is attached, so the initial state does not trigger
            // onChipSelectionChange.
            chip.isChecked = items[i].isChecked

            addView(chip)

            selectionListener?.let {
                chip.setOnCheckedChangeListener { _, _ ->
                    it.onChipSelectionChange()
                }
            }
        }
    }

    // Adds a "more" chip that, once toggled, is replaced by the remaining chips
    private fun addExpandingChip(
        layoutInflater: LayoutInflater,
        moreChipsLabel: String,
        chipsShowCount: Int,
        items: List<ChipViewData>,
        selectionListener: ChipSelectionListener?
    ) {
        val moreChip: Chip = layoutInflater.inflate(R.layout.layout_chip, this, false) as Chip
        moreChip.id = NO_CHIP_ID
        moreChip.text = moreChipsLabel
        moreChip.isChecked = false
        addView(moreChip)

        moreChip.setOnCheckedChangeListener { _, _ ->
            removeView(moreChip)
            addChips(layoutInflater, items, selectionListener, chipsShowCount, items.size)
        }
    }
}
