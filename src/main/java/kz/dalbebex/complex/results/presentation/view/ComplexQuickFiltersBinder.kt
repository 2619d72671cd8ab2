/*
 * Renders quick-filter chips into a ChipGroup, reports chip selection and clearing to a Callback,
 * and turns chip clicks on or off around loads. displayChips rebuilds every chip with the group
 * listener detached, then attaches it again. enableClicks may show a one-time tooltip anchored on
 * the checked chip once the owning fragment is visible, and records through
 * ComplexTooltipPresenter that it was viewed.
 */
package kz.dalbebex.complex.results.presentation.view

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.complex.results.presentation.model.ComplexListQuickFilter
import kz.dalbebex.complex.tooltip.ArrowSide
import kz.dalbebex.complex.tooltip.ComplexTooltipDialogRouter
import kz.dalbebex.complex.tooltip.ComplexTooltipPresenter
import kz.dalbebex.complex.tooltip.HorizontalArrowPosition
import kz.dalbebex.complex.tooltip.TooltipAlertPosition
import kz.dalbebex.extensions.disableAll
import kz.dalbebex.extensions.enableAll

class ComplexQuickFiltersBinder(
    private val chipGroup: ChipGroup,
    private val layoutInflater: LayoutInflater,
    private val callback: Callback,
    private val tooltipDialogRouter: ComplexTooltipDialogRouter,
    private val parentFragmentManager: FragmentManager,
    private val tooltipPresenter: ComplexTooltipPresenter
) {

    /**
     * A cleared selection first reports onQuickFiltersIgnored. Then every child is visited: only
     * the chip matching checkedId shows its close icon and reports its tag as the filter id. Each
     * child is cast to Chip, so the group must hold only chips.
     */
    private val groupCheckChangeListener = ChipGroup.OnCheckedChangeListener { _, checkedId ->
        if (checkedId == View.NO_ID) {
            callback.onQuickFiltersIgnored()
        }

        // Runs once per child; for example, 4 children give indices 0 to 3.
        repeat((0 until chipGroup.childCount).count()) { index ->
            chipGroup.getChildAt(index).let { chip ->
                val chipView = chip as Chip
                val isChecked = chipView.id == checkedId
                chipView.isCloseIconVisible = isChecked
                if (isChecked) {
                    callback.onQuickFilterSelected(filterId = chipView.tag.toString())
                }
            }
        }
    }

    fun displayChips(chipInfo: List<ComplexListQuickFilter>) {
        // The listener is removed while chips are removed and re-added, so rebuilding and setting
        // initial checked states do not fire selection callbacks.
        chipGroup.setOnCheckedChangeListener(null)
        chipGroup.removeAllViews()
        // An empty list hides the whole group.
        chipGroup.setVisible(chipInfo.isNotEmpty())
        addChipViews(chipInfo = chipInfo)
        chipGroup.setOnCheckedChangeListener(groupCheckChangeListener)
    }

    fun enableClicks(fragment: Fragment) {
        chipGroup.enableAll()
        // Chips are always enabled; the tooltip is considered only while the fragment is visible
        // and the flag was never stored as viewed.
        if (!fragment.isVisible) return
        val isTooltipViewed =
            tooltipPresenter.isViewed("is_quick_filter_tooltip_viewed")
        if (isTooltipViewed) return
        showTooltip()
    }


    fun disableClicks() {
        chipGroup.disableAll()
    }

    private fun addChipViews(chipInfo: List<ComplexListQuickFilter>) {
        chipInfo.forEach { it ->
            val chip = getChipView()
            chip.tag = it.id
            chip.text = it.title
            chip.isCloseIconVisible = it.isCheckedInitially
            // When enabled, the close icon hides itself and unchecks the chip, which reaches
            // groupCheckChangeListener once it is attached.
            chip.setOnCloseIconClickListener { chipView ->
                if (chipView.isEnabled) {
                    chip.isCloseIconVisible = false
                    chip.isChecked = false
                }
            }
            chipGroup.addView(chip)
            // The checked state is set after addView so the chip is already in the group when it
            // is checked.
            chip.isChecked = it.isCheckedInitially
        }
    }

    private fun showTooltip() {
        // With no checked chip, checkedChipId is View.NO_ID, findViewById returns null and no
        // tooltip is shown.
        val anchor = chipGroup.findViewById<Chip>(chipGroup.checkedChipId) ?: return
        val dialogFragment = tooltipDialogRouter.createFragment(chipGroup.context.getString(R.string.fragment_search_complex_quick_filter_tooltip_title), chipGroup.context.getString(R.string.fragment_search_complex_quick_filter_tooltip_descr), TooltipAlertPosition.BottomOfView, ArrowSide.Top)

        dialogFragment.setData(
            anchor,
            getTooltipViewToCopy(dialogFragment = dialogFragment),
            HorizontalArrowPosition.Start
        )
        dialogFragment.show(parentFragmentManager, null)
        // The flag is stored after showing, so later enableClicks calls return early.
        tooltipPresenter.setViewed("is_quick_filter_tooltip_viewed")
    }

    /**
     * Inflates a fresh checked chip with a close icon that dismisses the tooltip dialog; it is
     * handed to setData alongside the anchor.
     */
    private fun getTooltipViewToCopy(dialogFragment: DialogFragment): View = getChipView().apply {
            tag = id
            text = context.getString(R.string.fragment_search_complex_quick_filter_title)
            isCloseIconVisible = true
            isChecked = true
            setOnCloseIconClickListener {
                dialogFragment.dismiss()
            }
        }

    private fun getChipView(): Chip =
        layoutInflater.inflate(R.layout.layout_complex_quick_filter_chip, null, false) as Chip

    interface Callback {
        fun onQuickFilterSelected(filterId: String)
        fun onQuickFiltersIgnored()
    }
}
