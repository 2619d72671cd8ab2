/*
 * A single-choice filter row that opens a bottom menu dialog listing the items from
 * FilterSelectViewData. The tapped BottomMenuAction is kept in selectedBottomMenuItem, and its
 * text is shown through updateValue. updateValue switches between the arrow and the clear icon,
 * animates the new text and notifies the listener only when the shown text actually changes.
 * setData has to come first: without it a click opens nothing and setSelectedItemId finds nothing.
 * String item ids are turned into Int ids for the dialog, with NO_ITEM_SELECTED as the fallback.
 */
package kz.dalbebex.search.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuDialogRouter
import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuListener
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuAction
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuHeaderData
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuViewData
import kz.albevo.sdk.util.extension.view.animateWith
import kz.dalbebex.R
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.extensions.visible
import kz.dalbebex.search.presentation.FilterValueChangedListener
import kz.dalbebex.utils.toSafeInt

/**
 * The fallback passed to toSafeInt for item ids. Both getters report an empty string for an item
 * with this id.
 */
private const val NO_ITEM_SELECTED = -1

class FilterSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BottomMenuListener {

    private val bottomMenuDialogRouter by lazy {
        BottomMenuDialogRouter()
    }

    private val labelTextView: TextView
    private val valueTextView: TextView
    private val clearButton: ImageView
    private val arrowView: ImageView

    /**
     * Null until setData is called.
     */
    private var data: FilterSelectViewData? = null
    private var listener: FilterValueChangedListener? = null
    /**
     * Null means nothing is chosen.
     */
    private var selectedBottomMenuItem: BottomMenuAction? = null

    init {
        inflateToRoot(R.layout.widget_filter_select)
        labelTextView = findViewById(R.id.widget_filter_select_label)
        valueTextView = findViewById(R.id.widget_filter_select_value)
        clearButton = findViewById<ImageView>(R.id.widget_filter_select_clear_button).apply {
            setOnClickListener { clearSelectedItems() }
        }
        arrowView = findViewById(R.id.widget_filter_select_arrow_view)

        setOnClickListener { openSelectBottomList() }
    }

    /**
     * Picking the item already shown leaves the text unchanged, so no listener call is made.
     */
    override fun onBottomDialogItemClick(item: BottomMenuAction) {
        selectedBottomMenuItem = item
        updateValue(item.text)
    }

    /**
     * The current selection and value text are kept, not reset, when new data arrives.
     */
    fun setData(data: FilterSelectViewData, listener: FilterValueChangedListener) {
        this.data = data

        this.listener = listener
        labelTextView.text = data.label
    }

    /**
     * Example: a chosen id 5 returns "5". No selection, or an id of -1, returns "".
     */
    fun getSelectedItemId(): String {
        val id = selectedBottomMenuItem?.id

        return if (id != null && id != NO_ITEM_SELECTED) {
            id.toString()
        } else {
            ""
        }
    }

    fun getSelectedItemName(): String {
        return if (selectedBottomMenuItem?.id == NO_ITEM_SELECTED) {
            ""
        } else {
            selectedBottomMenuItem?.text.orEmpty()
        }
    }

    fun clearSelectedItems() {
        selectedBottomMenuItem = null
        updateValue("")
    }

    /**
     * Matching uses the raw string ids. A blank or unknown id keeps the previous selection. A
     * change in the shown text notifies the listener here too.
     */
    fun setSelectedItemId(id: String) {
        if (id.isBlank()) {
            return
        }
        val item = this.data?.items?.find {
            it.id == id
        } ?: return
        setSelectedBottomMenuItem(item)
        updateValue(item.title)
    }

    private fun openSelectBottomList() {
        val data = data ?: return

        // If the context is not an AppCompatActivity, a click does nothing.
        val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager ?: return

        val header = BottomMenuHeaderData(
            data.label,
            R.drawable.ic_close_big,
            true
        )

        // Ids are converted the same way as in setSelectedBottomMenuItem, so isSelected can mark
        // the stored choice as selected.
        val items = data.items.map { item ->
            val itemId = item.id.toSafeInt(NO_ITEM_SELECTED)
            BottomMenuAction(
                id = itemId,
                text = item.title,
                isSelected = isSelected(itemId)
            )
        }

        val dialog = bottomMenuDialogRouter.createDialogFragment(BottomMenuViewData(header, items))
        dialog.setOnItemClickListener(this)
        dialog.show(fragmentManager)
    }

    /**
     * The icons are switched before the equality check, so they always match the requested text
     * even when it is unchanged.
     */
    private fun updateValue(valueText: String) {
        if (valueText.isBlank()) {
            arrowView.visible()
            clearButton.gone()
        } else {
            arrowView.gone()
            clearButton.visible()
        }

        // Example: clearing an already empty value returns here, with no animation and no listener
        // call.
        val currentValue = valueTextView.text.toString()
        if (currentValue == valueText) {
            return
        }

        valueTextView.text = valueText
        valueTextView.animateWith(R.anim.enter_from_right)
        listener?.onFilterValueChanged()
    }

    private fun isSelected(itemId: Int): Boolean {
        return itemId == selectedBottomMenuItem?.id
    }

    /**
     * The stored action takes only an id and a text, which are all the getters and isSelected
     * read.
     */
    private fun setSelectedBottomMenuItem(filterSelectItem: FilterSelectItem) {
        selectedBottomMenuItem = BottomMenuAction(
            id = filterSelectItem.id.toSafeInt(NO_ITEM_SELECTED),
            text = filterSelectItem.title
        )
    }
}
