/*
 * Builds a titled group of checkable chips from ChipCheckableViewData and exposes the checked
 * chips as a post parameter. The constructor inflates the layout, sets params and looks up the
 * child views in that order. setData then fills the title, subtitle and chips. Each chip's view id
 * comes from its item id, so getValue and setValue work in chip view ids. getValue returns them as
 * strings, and setValue checks them from any set.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.utils.toSafeInt

class ChipCheckableView : LinearLayout, PostParameter {
    /**
     * Null until setData runs; getIdentifier then returns an empty string.
     */
    private var data: ChipCheckableViewData? = null

    private val inflater: LayoutInflater

    private lateinit var chipGroupView: ChipGroup
    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView


    /**
     * bindViews must run after inflateToRoot, because findViewById finds the children only once
     * the layout is inflated.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflater = LayoutInflater.from(context)
        inflateToRoot(R.layout.widget_multiple_chip_checkable_view)
        layoutParams = createLayoutParams()
        bindViews()
    }

    override fun getIdentifier(): String {
        return data?.id.orEmpty()
    }

    // The value is a set of chip ids to check
    override fun setValue(value: Any) {
        // Chips are only checked here. This method does not itself uncheck chips missing from the
        // set.
        if (value !is Set<*>) return
        value.forEach {
            val chipId = it.toSafeInt(-1)
            chipGroupView.check(chipId)
        }
    }

    override fun getValue(): MutableSet<String> {
        // For example, if chips with ids 3 and 7 are checked, this returns {"3", "7"}.
        return chipGroupView.checkedChipIds.map { it.toString() }.toMutableSet()
    }

    fun setData(data: ChipCheckableViewData) {
        this.data = data
        bindTitle(data.title)
        bindSubtitle(data.subtitle)
        // New chips are added to whatever the group already holds.
        fillChipGroup()
    }

    private fun bindViews() {
        chipGroupView = findViewById(R.id.widget_multiple_chip_checkable_view_chip_group)
        titleTextView = findViewById(R.id.widget_multiple_chip_checkable_view_title)
        subtitleTextView = findViewById(R.id.widget_multiple_chip_checkable_view_sub_title)
    }

    /**
     * Sets a white background and padding as a side effect: padding_16x on the left and right,
     * padding_8x at the bottom and none at the top.
     */
    private fun createLayoutParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
        val padding = resources.getDimensionPixelOffset(R.dimen.padding_16x)
        setPadding(padding, 0, padding, resources.getDimensionPixelOffset(R.dimen.padding_8x))
        return params
    }

    private fun fillChipGroup() {
        data?.items?.forEachIndexed { index, itemData ->
            val chip = inflater.inflate(R.layout.widget_chip_checkable, chipGroupView, false) as Chip
            // For getValue to round-trip, an item id such as "5" must convert to view id 5.
            chip.id = itemData.id.toSafeInt(-1)
            chip.text = itemData.title
            chip.isChecked = itemData.isChecked
            chipGroupView.addView(chip)
        }
    }

    private fun bindTitle(title: String) {
        // A blank title hides its view rather than leaving an empty gap.
        titleTextView.setVisible(title.isNotBlank())
        titleTextView.text = title
    }

    private fun bindSubtitle(subtitle: String) {
        subtitleTextView.setVisible(subtitle.isNotBlank())
        subtitleTextView.text = subtitle
    }

    data class ChipCheckableViewData(
            val id: String,
            val items: List<ChipCheckableViewItemData>,
            val title: String,
            val subtitle: String
    )

    /**
     * isChecked is read only when fillChipGroup creates the chip. Later chip toggles are not
     * written back here.
     */
    data class ChipCheckableViewItemData(
            val id: String,
            val title: String,
            var isChecked: Boolean = false
    )

}
