/*
 * A form or filter row that shows the names of the selected items as a comma-separated summary and
 * opens a multi-select bottom sheet when tapped. The selection lives in the isSelected flags of
 * data.items. onItemsSelected (the sheet's callback), setValue(Any), clearSelectedItems and
 * setData all end in the private setValue(), which switches between the arrow and clear icons,
 * animates the new text and notifies the filter listener only when the text actually changed.
 * validate puts a required, empty row into an error state, and getValidationError reports the text
 * shown there.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.util.extension.view.animateWith
import kz.dalbebex.R
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.extensions.setForeground
import kz.dalbebex.extensions.visible
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterValidatable
import kz.dalbebex.search.presentation.FilterValueChangedListener
import kz.dalbebex.ui.bottomsheet.multiselect.MultiSelectBottomSheetRouter
import kz.dalbebex.ui.bottomsheet.multiselect.MultiSelectItem
import kz.dalbebex.ui.bottomsheet.multiselect.MultiSelectListener
import kz.dalbebex.utils.appendRedStar
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.toStringOrNull

class MultiSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), MultiSelectListener, PostParameter, PostParameterValidatable {

    private lateinit var labelTextView: TextView
    private lateinit var valueTextView: TextView
    private lateinit var clearButton: ImageView
    private lateinit var arrowView: ImageView
    private lateinit var errorView: TextView

    private val multiSelectBottomSheetRouter by lazy { MultiSelectBottomSheetRouter() }

    private var data: MultiSelectorViewData? = null
    private var listener: FilterValueChangedListener? = null

    /**
     * Empty string until setData has supplied data.
     */
    override fun getIdentifier(): String = data?.id.orEmpty()

    init {
        orientation = HORIZONTAL
        // createLayoutParams also sets the white background and the borderless ripple foreground.
        layoutParams = createLayoutParams()
        inflateToRoot(R.layout.widget_selector_view)

        bindViews()

        clearButton.setOnClickListener {
            clearSelectedItems()
        }
        // A tap on the whole row opens the sheet; clicks are debounced, but the clear button is
        // not.
        setDebouncedOnClickListener(::openSelectBottomList)
    }

    /**
     * Takes the sheet's list as the new items. It hides the error and shows the value again in
     * case validate had switched the row into its error state.
     */
    override fun onItemsSelected(items: List<MultiSelectItem>) {
        val data = data ?: return
        data.items = items
        valueTextView.visible()
        errorView.gone()
        setValue()
    }

    /**
     * Only adds selections: ids in the set become selected and other items keep their flag. For
     * example, {a} on items where b is already selected leaves both a and b selected. Ids with no
     * matching item are skipped.
     */
    override fun setValue(value: Any) {
        when (value) {
            is Set<*> -> {
                value.forEach { item ->
                    data?.items?.find { it.id == item }?.isSelected = true
                }
                setValue()
            }
            else -> return
        }
    }

    override fun getValue(): Set<String> {
        return data?.items?.filter { it.isSelected }?.map { it.id }?.toSet().orEmpty()
    }

    /**
     * Returns false without data. Otherwise it returns true if anything is selected or the field
     * is optional, and a required empty field shows its error and returns false.
     */
    override fun validate(): Boolean {
        if (data == null) return false
        val getValue = getValue()
        return when {
            getValue.isNotEmpty() -> true
            data?.isRequired == true -> kotlin.run {
                setErrorState(getErrorText())
                false
            }
            else -> true
        }
    }

    override fun getValidationError(): String? {
        val errorText = errorView.text
        // Formats as "<id> -> <error text>, " using whatever the error view currently holds.
        return errorText?.let { "${data?.id} -> $errorText, " }
    }

    fun setData(data: MultiSelectorViewData) {
        this.data = data
        // Required fields get a red star appended to the label.
        labelTextView.text = if (data.isRequired) data.label?.appendRedStar(context) else data.label
        setValue()
        setMargin(top = data.marginTop, bottom = data.marginBottom)
    }

    fun setFilterValueChangedListener(listener: FilterValueChangedListener) {
        this.listener = listener
    }

    /**
     * Clears every flag and then runs through setValue(), so the listener fires if the summary
     * text changes.
     */
    fun clearSelectedItems() {
        data?.items?.forEach { item ->
            item.isSelected = false
        }
        setValue()
    }

    fun getSelectedValueIds(): List<String> {
        return getSelectedItems().map { it.id }
    }

    fun getSelectedValueNames(): List<String> {
        return getSelectedItems().map { it.name }
    }

    private fun createLayoutParams(): LayoutParams {
        val width = LayoutParams.MATCH_PARENT
        val height = LayoutParams.WRAP_CONTENT
        val params = LayoutParams(width, height)

        setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
        setForeground(android.R.attr.selectableItemBackgroundBorderless)

        return params
    }

    private fun openSelectBottomList() {
        val currentData = data ?: return
        // Does nothing without data or when the context is not an AppCompatActivity, because a
        // fragment manager is needed to show the sheet.
        val activity = context as? AppCompatActivity ?: return
        val fragmentManager = activity.supportFragmentManager
        multiSelectBottomSheetRouter.createInstance(
            title = currentData.label.orEmpty(),
            items = ArrayList(currentData.items),
            isFromFilters = currentData.isFilterParam
        ).also { fragment ->
            fragment.setListener(this)
        }
            .show(fragmentManager, null)
    }

    private fun setValue() {
        // Null when there is no data, and an empty string when there is data but nothing is
        // selected.
        val value = data?.items?.filter { it.isSelected }?.map { it.name }?.joinToString(", ")
        // The arrow shows only for an empty selection. With no data the value is null, so the
        // clear button is shown instead.
        if (value != null && value.isEmpty()) {
            arrowView.visible()
            clearButton.gone()
        } else {
            arrowView.gone()
            clearButton.visible()
        }

        // Skips the animation and listener when the text is unchanged, for example after
        // reselecting the same items.
        if (valueTextView.text.toString() == value) return

        valueTextView.text = value
        valueTextView.animateWith(R.anim.enter_from_right)

        listener?.onFilterValueChanged()
    }

    private fun getErrorText(): String {
        // Uses the data's own error text when it converts to a string, otherwise a string
        // resource.
        return data?.errorText.toStringOrNull() ?: resources.getString(R.string.activity_report_bug_empty_email)
    }

    /**
     * Hides the value and both icons so only the error text remains; onItemsSelected shows the
     * value again.
     */
    private fun setErrorState(text: String) {
        errorView.text = text
        errorView.visible()
        valueTextView.gone()
        clearButton.gone()
        arrowView.gone()
    }

    private fun getSelectedItems() = data?.items?.filter { it.isSelected } ?: emptyList()

    private fun bindViews() {
        labelTextView = findViewById(R.id.widget_selector_view_label)
        valueTextView = findViewById(R.id.widget_selector_view_value)
        clearButton = findViewById(R.id.widget_selector_view_clear_button)
        arrowView = findViewById(R.id.widget_selector_view_arrow_view)
        errorView = findViewById(R.id.widget_selector_view_error)
    }
}
