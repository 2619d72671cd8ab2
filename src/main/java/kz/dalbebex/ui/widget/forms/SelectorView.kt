/*
 * Provides a form field that shows a label and one chosen option. Tapping the field opens a bottom
 * menu of the options, and the chosen option is reported as a form parameter. setData must be
 * called first; without it the menu does not open, setValue matches nothing and validate fails. A
 * menu pick, or a value set in code that matches an option id, goes through
 * onBottomDialogItemClick, which stores the action that getValue reads the id from.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuDialogRouter
import kz.albevo.kolesadesign.dialog.bottom_menu.BottomMenuListener
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuAction
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuHeaderData
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuViewData
import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.extensions.setForeground
import kz.dalbebex.extensions.visible
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterValidatable
import kz.dalbebex.utils.appendRedStar
import kz.dalbebex.utils.toSafeInt
import kz.dalbebex.utils.toStringOrNull

class SelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    BottomMenuListener,
    PostParameter,
    PostParameterValidatable {

    /**
     * Stays null until setData is called; methods that need it return early.
     */
    private var data: SelectorViewData? = null
    /**
     * Holds the current choice; clearSelectedItem resets it to null.
     */
    private var selectedItem: BottomMenuAction? = null

    private val bottomMenuDialogRouter: BottomMenuDialogRouter by lazy {
        BottomMenuDialogRouter()
    }

    /**
     * Kotlin runs initializers in declaration order, so the layout is inflated here before the
     * findViewById fields below look up its children.
     */
    init {
        orientation = HORIZONTAL
        layoutParams = createLayoutParams()
        inflateToRoot(R.layout.widget_selector_view)
    }

    private val labelTextView: TextView = findViewById(R.id.widget_selector_view_label)
    private val valueTextView: TextView = findViewById(R.id.widget_selector_view_value)
    private val clearButton: ImageView = findViewById(R.id.widget_selector_view_clear_button)
    private val arrowView: ImageView = findViewById(R.id.widget_selector_view_arrow_view)
    private val errorView: TextView = findViewById(R.id.widget_selector_view_error)

    init {
        // clearSelectedItem goes through the private setValue, which shows the clear button and
        // hides the arrow. The two lines after it must run afterwards to restore the empty look.
        clearButton.setOnClickListener {
            clearSelectedItem()
            it.gone()
            arrowView.visible()
        }

        this.setOnClickListener {
            openSelectBottomList()
        }
    }

    override fun onBottomDialogItemClick(item: BottomMenuAction) {
        selectedItem = item
        valueTextView.visible()
        errorView.gone()
        setValue(item.text)
    }

    override fun getIdentifier(): String = data?.id ?: ""

    /**
     * Accepts a String or Int option id and ignores other types. A blank id only resets the icons
     * and keeps the current selection. An id matching no item changes nothing. For example, with
     * an item whose id is "12", setValue(12) selects it just as a tap would.
     */
    override fun setValue(value: Any) {
        when (value) {
            is String -> value
            is Int -> value.toString()
            else -> return
        }.also { valueId ->
            if (valueId.isBlank()) {
                arrowView.visible()
                clearButton.gone()
                return
            }

            data?.items?.firstOrNull { it.id == valueId }?.let { selectorItem ->
                val bottomMenuAction = BottomMenuAction(
                    selectorItem.id.toSafeInt(NO_ITEM_SELECTED),
                    0,
                    text = selectorItem.title
                )
                onBottomDialogItemClick(bottomMenuAction)
            }
        }
    }

    /**
     * Returns "" when nothing is selected or when the id equals NO_ITEM_SELECTED, the fallback
     * given to toSafeInt in setValue. Otherwise it returns the id as text, so item "12" gives
     * "12".
     */
    override fun getValue(): String {
        val selectedId = selectedItem?.id ?: return EMPTY_VALUE
        return if (selectedId == NO_ITEM_SELECTED) {
            EMPTY_VALUE
        } else {
            selectedId.toString()
        }
    }

    fun setData(data: SelectorViewData) {
        this.data = data
        if (data.isRequired) {
            labelTextView.text = data.label.appendRedStar(labelTextView.context)
        } else {
            labelTextView.text = data.label
        }
        setMargin(top = data.marginTop, bottom = data.marginBottom)
    }

    /**
     * Inside apply, setBackgroundColor and setForeground resolve to the view itself. Building the
     * params therefore also gives the view a white background and the theme's borderless
     * selectable foreground.
     */
    private fun createLayoutParams() = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    ).apply {
        setBackgroundColor(
            ResourcesCompat.getColor(resources, R.color.white, null)
        )
        setForeground(android.R.attr.selectableItemBackgroundBorderless)
    }

    /**
     * Returns false when there is no data. A non-blank value passes, and so does any optional
     * field. A required empty field shows its error and fails.
     */
    override fun validate(): Boolean {
        val data = data ?: return false
        return if (getValue().isNotBlank()) {
            true
        } else {
            if (data.isRequired) {
                setErrorState(getErrorText())
                false
            } else {
                true
            }
        }
    }

    override fun getValidationError(): String? {
        return errorView.text?.let { "${data?.id} -> $it, " }
    }

    /**
     * Item ids become Ints with -1 as fallback. The item matching the current selection is marked
     * as selected.
     */
    private fun openSelectBottomList() {
        val data = data ?: return

        (context as? AppCompatActivity)?.supportFragmentManager?.let { fragmentManager ->
            val menuData = BottomMenuViewData(
                BottomMenuHeaderData(data.label, R.drawable.ic_close_big, true),
                data.items.map { dataItem ->
                    val itemId = dataItem.id.toSafeInt(-1)
                    BottomMenuAction(
                        itemId,
                        0,
                        text = dataItem.title,
                        isSelected = itemId.isSelected()
                    )
                }
            )

            // Registering this view as the listener routes the pick back into
            // onBottomDialogItemClick.
            bottomMenuDialogRouter
                .createDialogFragment(menuData)
                .apply { setOnItemClickListener(this@SelectorView) }
                .show(fragmentManager)

        }
    }

    private fun setValue(value: String) {
        arrowView.gone()
        clearButton.visible()

        // Skips the update and the slide-in animation when the text is already shown, so picking
        // the same option again does not replay it.
        val isEqualValue = valueTextView.text.toString() == value
        if (isEqualValue) return

        valueTextView.text = value
        valueTextView.startAnimation(
            AnimationUtils.loadAnimation(valueTextView.context, R.anim.enter_from_right)
        )
    }

    private fun Int.isSelected() = selectedItem != null && this == this@SelectorView.selectedItem?.id

    /**
     * Falls back to a string resource when toStringOrNull yields null.
     */
    private fun getErrorText(): String {
        return data?.errorText.toStringOrNull()
            ?: resources.getString(R.string.activity_report_bug_empty_email)
    }

    private fun setErrorState(text: String) {
        errorView.text = text
        errorView.visible()
        valueTextView.gone()

        arrowView.gone()
        clearButton.gone()
    }

    private fun clearSelectedItem() {
        setValue(EMPTY_VALUE)
        selectedItem = null
        errorView.gone()
    }
}

private const val EMPTY_VALUE = ""

private const val NO_ITEM_SELECTED = -1
