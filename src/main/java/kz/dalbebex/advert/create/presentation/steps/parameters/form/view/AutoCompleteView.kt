/*
 * A labelled auto-complete text field with an inline error message that acts as a form view,
 * reporting typed text and suggestion picks to a single listener. Construction inflates the layout
 * and wires the text watcher and item-click listener. It then reads the label, name and hint from
 * the TextInputFormView styleable, and the padding from the standard padding attributes. Typing
 * hides a visible error without animation and sends the field's name and text as an
 * InputFormParameter, unless the change comes from choosing a suggestion, in which case the
 * adapter view and item id are sent instead. showError reveals the message with an animated layout
 * transition and switches the field to the error background.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import android.animation.LayoutTransition
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.InputFormParameter
import kz.dalbebex.utils.appendRedStar
import kz.dalbebex.utils.setVisible

class AutoCompleteView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr), FormView, FormView.OnAutoCompleteFormViewListener {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Looked up lazily, so these views resolve only after init has inflated the layout into this
     * view.
     */
    private val autoCompleteEditText: AppCompatAutoCompleteTextView by lazy {
        findViewById(R.id.widget_auto_complete_edittext_text)
    }
    private val errorTextView: TextView by lazy {
        findViewById(R.id.widget_auto_complete_edittext_error_text)
    }
    private val labelTextView: TextView by lazy {
        findViewById(R.id.widget_auto_complete_edittext_section_header)
    }

    /**
     * Receives both typed text and picked items; while it is null, every change is dropped.
     */
    private var onAutoCompleteListenerListener: FormView.OnAutoCompleteFormValueChangeListener? = null

    /**
     * Sent as the key of each InputFormParameter; it stays empty unless it is set from XML or
     * through setName.
     */
    private var name = ""
    private var isNecessary = false
    private var autoCompleteDelay = DEFAULT_DELAY

    private val textWatcher: TextWatcher by lazy {
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The first edit after showError clears the error state; animation is switched off
                // first so the error disappears instantly.
                if (errorTextView.visibility == View.VISIBLE) {
                    animationEnabled(false)
                    errorTextView.visibility = View.GONE
                    autoCompleteEditText.setBackgroundResource(R.drawable.background_edit_text)
                }
                // isPerformingCompletion is true while the view writes a chosen suggestion into
                // the field, so that change is not reported as typing; the item-click listener
                // reports the pick instead.
                if (isItemSelected()) {
                    return
                }
                onAutoCompleteListenerListener?.onAutoCompleteFormValueChange(
                    InputFormParameter(name, s.toString())
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
    }

    /**
     * Passes the row id from the adapter, narrowed to Int, rather than the clicked position.
     */
    private val itemClickList = AdapterView.OnItemClickListener { parent, _, _, id ->
        onAutoCompleteListenerListener?.onAutoCompleteFormValueItemClicked(parent!!, id.toInt())
    }

    init {
        inflate(context, R.layout.widget_auto_complete_edittext, this)

        autoCompleteEditText.addTextChangedListener(textWatcher)
        autoCompleteEditText.onItemClickListener = itemClickList

        context.obtainStyledAttributes(attrs, R.styleable.TextInputFormView).apply {
            val label = getString(R.styleable.TextInputFormView_labelText)
            val name = getString(R.styleable.TextInputFormView_widgetName)
            val hint = getString(R.styleable.TextInputFormView_hintText)
            // Padding is read through its own TypedArray, so recycling this one afterwards does
            // not affect it.
            setPadding(attrs)
            recycle()

            // The strings were copied out before recycle, so applying them here is valid; a
            // missing attribute, or null attrs from the single-argument constructor, leaves that
            // part as the layout defines it.
            label?.let { setLabel(it) }
            name?.let { setName(it) }
            hint?.let { setHint(it) }
        }
    }

    override fun setLabel(label: CharSequence) {
        labelTextView.setVisible()
        labelTextView.text = label
    }

    override fun setName(name: String) {
        this.name = name
    }

    override fun getName(): String {
        return name
    }

    /**
     * Works on the label text present at call time, so a later setLabel replaces the starred text.
     */
    override fun setIsRequired(value: Boolean) {
        isNecessary = value
        if (value) {
            appendRedStar()
        } else {
            removeRedStar()
        }
    }

    override fun showError(message: String) {
        animationEnabled(true)
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = message
        autoCompleteEditText.setBackgroundResource(R.drawable.background_edit_text_error)
    }

    override fun setOnFormValueChangeListener(listener: FormView.OnFormValueChangeListener?) {}

    override fun setOnAutoCompleteFormValueChangeListener(listener: FormView.OnAutoCompleteFormValueChangeListener?) {
        onAutoCompleteListenerListener = listener
    }

    fun setHint(hint: String) {
        autoCompleteEditText.hint = hint
    }

    /**
     * Unlike the CharSequence overload, this one does not make the label visible.
     */
    fun setLabel(@StringRes label: Int) {
        labelTextView.setText(label)
    }

    fun getText(): String {
        return autoCompleteEditText.text.toString()
    }

    /**
     * Skipping identical text stops a re-set of the current value from firing the watcher and
     * sending the same value to the listener again.
     */
    fun setText(value: String?) {
        if (autoCompleteEditText.text.toString() == value) {
            return
        }
        autoCompleteEditText.setText(value)
    }

    fun setInputType(type: Int) {
        autoCompleteEditText.inputType = type
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        autoCompleteEditText.addTextChangedListener(watcher)
    }

    fun setThreshold(symbolCount: Int) {
        autoCompleteEditText.threshold = symbolCount
    }

    fun setAutoCompleteDelay(milliseconds: Long) {
        autoCompleteDelay = milliseconds
    }

    /**
     * The bound requires the adapter to be both a ListAdapter and Filterable, which is what the
     * auto-complete view needs to filter suggestions.
     */
    fun <T> setAdapter(adapter: T) where T : ListAdapter, T : Filterable {
        autoCompleteEditText.setAdapter(adapter)
    }

    private fun appendRedStar() {
        if (labelTextView.text == null) return
        labelTextView.text = labelTextView.text.appendRedStar(context)
    }

    private fun removeRedStar() {
        if (labelTextView.text == null) return
        // Removes only a trailing " *"; text without that exact suffix is left as it is.
        labelTextView.text = labelTextView.text.removeSuffix(" *")
    }

    /**
     * The error appears with an animated transition, but is hidden without one
     */
    private fun animationEnabled(isAnimated: Boolean) {
        // A fresh LayoutTransition is created on each call with true, and null turns transitions
        // off so that GONE takes effect immediately.
        layoutTransition = if (isAnimated) LayoutTransition() else null
    }

    private fun setPadding(attrs: AttributeSet?) {
        val attributes = intArrayOf(
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom
        )
        val paddingValues = context?.obtainStyledAttributes(attrs, attributes)
            ?.let { typedArray ->
                val values = mapOf(
                    ATTRIBUTE_INDEX_PADDING_LEFT to typedArray.getDimensionPixelOffset(ATTRIBUTE_INDEX_PADDING_LEFT, DEFAULT_ATTRIBUTE_INT_VALUE),
                    ATTRIBUTE_INDEX_PADDING_TOP to typedArray.getDimensionPixelOffset(ATTRIBUTE_INDEX_PADDING_TOP, DEFAULT_ATTRIBUTE_INT_VALUE),
                    ATTRIBUTE_INDEX_PADDING_RIGHT to typedArray.getDimensionPixelOffset(ATTRIBUTE_INDEX_PADDING_RIGHT, DEFAULT_ATTRIBUTE_INT_VALUE),
                    ATTRIBUTE_INDEX_PADDING_BOTTOM to typedArray.getDimensionPixelOffset(ATTRIBUTE_INDEX_PADDING_BOTTOM, DEFAULT_ATTRIBUTE_INT_VALUE)
                ).filterValues { it != DEFAULT_ATTRIBUTE_INT_VALUE }
                typedArray.recycle()
                values
            } ?: return

        // With no padding attribute at all, view_large_padding is applied left and right with zero
        // top and bottom. Example: if only paddingTop=8px is set, the result is (0, 8, 0, 0), and
        // the large default is not used.
        if (paddingValues.isEmpty()) {
            resources.getDimensionPixelSize(R.dimen.view_large_padding).also {
                setPadding(it, 0, it, 0)
            }
        } else {
            val paddingLeft = paddingValues[ATTRIBUTE_INDEX_PADDING_LEFT] ?: 0
            val paddingTop = paddingValues[ATTRIBUTE_INDEX_PADDING_TOP] ?: 0
            val paddingRight = paddingValues[ATTRIBUTE_INDEX_PADDING_RIGHT] ?: 0
            val paddingBottom = paddingValues[ATTRIBUTE_INDEX_PADDING_BOTTOM] ?: 0
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
    }

    private fun isItemSelected(): Boolean {
        return autoCompleteEditText.isPerformingCompletion
    }

    companion object {
        /**
         * The index constants follow the order of the attributes array in setPadding, since the
         * TypedArray is indexed by position in that array.
         */
        private const val DEFAULT_ATTRIBUTE_INT_VALUE = -1
        private const val ATTRIBUTE_INDEX_PADDING_LEFT = 0
        private const val ATTRIBUTE_INDEX_PADDING_TOP = 1
        private const val ATTRIBUTE_INDEX_PADDING_RIGHT = 2
        private const val ATTRIBUTE_INDEX_PADDING_BOTTOM = 3
        private const val DEFAULT_DELAY = 3_000L
    }

}
