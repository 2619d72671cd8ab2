/*
 * Shows a multi-choice category parameter as a tappable text row that opens a checkbox dialog, and
 * reports the choices through FormView.OnFormValueChangeListener. Construction fills parallel
 * label and key lists and a same-sized BooleanArray from params.html.values, inflates the layout,
 * then wires the click. Dialog checkbox taps write straight into selectedValues; the OK button
 * then refreshes the row text and sends one MultiChoiceParameterItem per option. The
 * setSelectedValues and setSelectedValue methods mark options from saved data, and they notify the
 * listener once for each key they touch.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.MultiChoiceParameter
import kz.dalbebex.advert.create.presentation.MultiChoiceParameterItem
import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.api.response.HtmlValues
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.appendRedStar
import kz.dalbebex.utils.setVisible

class CheckBoxGroupFormView(
    context: Context,
    private val params: CategoryParameterResponse,
    private val objectMapper: ObjectMapper
) : LinearLayout(context), View.OnClickListener, DialogInterface.OnMultiChoiceClickListener, FormView {

    private var name = ""

    private val defaultValue by lazy { context.getString(R.string.fragment_new_adv_value_not_set) }
    private val errorTextView by lazy { findViewById<TextView>(R.id.widget_textview_error) }

    /**
     * valueLabels, valueKeys and selectedValues are parallel by index: entry i of each describes
     * the same html value.
     */
    private val valueLabels: MutableList<String> = mutableListOf()
    private val valueKeys: MutableList<String> = mutableListOf()
    private var selectedValues: BooleanArray = BooleanArray(0)

    private lateinit var labelTextView: TextView
    private lateinit var textView: TextView

    private var onFormValueChangeListener: FormView.OnFormValueChangeListener? = null

    private var isRequired = false

    /**
     * Order matters: the lists must exist before the dialog uses them, and inflateView must run
     * before initView because findViewById only finds inflated children.
     */
    init {
        generateValueLabels(params.html.values)
        inflateView(R.layout.widget_textview)
        initView()
    }

    override fun setLabel(label: CharSequence) {
        labelTextView.text = if (isRequired) label.appendRedStar(context) else label
    }

    /**
     * The label is re-applied from its current text, so the red star appears or not according to
     * the new flag.
     */
    override fun setIsRequired(value: Boolean) {
        isRequired = value
        setLabel(labelTextView.text.toString())
    }

    override fun onClick(v: View?) = showListDialog()

    override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
        // The value of which indexes the array passed to setMultiChoiceItems, so it lines up with
        // selectedValues.
        selectedValues[which] = isChecked
    }

    override fun setName(name: String) {
        this.name = name
    }

    override fun getName(): String = name

    override fun showError(message: String) {
        animationEnabled(true)
        errorTextView.setVisible()
        errorTextView.text = message
    }

    override fun setOnFormValueChangeListener(listener: FormView.OnFormValueChangeListener?) {
        onFormValueChangeListener = listener
    }

    /**
     * An option counts as selected only when its name equals its value, so the pair ("a", "a")
     * checks option a and ("a", "") clears it.
     */
    fun setSelectedValues(parameter: MultiChoiceParameter) {
        parameter.value.forEach { (name, value) ->
            setSelectedValue(name, name == value)
        }
    }

    fun setSelectedValue(value: String) {
        // The string is parsed as a JSON object. Input that cannot be parsed gives an empty map,
        // which changes nothing.
        val valueMap = objectMapper.readValueSafely<Map<String, String>>(
            value,
            object : TypeReference<Map<String, String>>() {}
        ) ?: emptyMap()

        // Only the keys are used, and each key is marked selected. Options missing from the map
        // keep their current state.
        valueMap.map { it.toPair() }
            .forEach { pair ->
                setSelectedValue(pair.first, true)
            }
    }

    private fun setSelectedValue(key: String, isSelected: Boolean) {
        val index = valueKeys.indexOf(key)
        // An unknown key (index -1) leaves the array untouched, but the text is still refreshed
        // and the listener still notified.
        if (index != -1) selectedValues[index] = isSelected
        onValueChanged(key, isSelected)
    }

    private fun generateValueLabels(htmlValues: List<HtmlValues>?) {
        // With null values selectedValues stays empty.
        if (htmlValues == null) return
        valueLabels.addAll(htmlValues.map { it.value.capitalize() })
        valueKeys.addAll(htmlValues.map { it.key })
        selectedValues = BooleanArray(valueLabels.size)
    }

    @Suppress("SameParameterValue")
    @SuppressLint("ResourceType")
    private fun inflateView(@LayoutRes layoutRes: Int) {
        LayoutInflater
            .from(context)
            .inflate(layoutRes, this)

        orientation = VERTICAL
        val px = resources.getDimensionPixelSize(R.dimen.view_large_padding)
        setPadding(px, 0, px, px)
        orientation = VERTICAL
    }

    private fun initView() {
        labelTextView = findViewById(R.id.widget_textview_section_header_text)
        textView = findViewById(R.id.widget_textview_main_text)
        textView.setOnClickListener(this)
    }

    private fun showListDialog() {
        // A checked array of null means no boxes are pre-checked. The array is empty only when
        // there are no labels.
        val builder = AlertDialog.Builder(context, R.style.DalbebexYellowAlertDialogTheme)
        params.formLabel?.let { builder.setTitle(Util.capitalize(it)) }
        builder.setMultiChoiceItems(
            valueLabels.toTypedArray(),
            if (selectedValues.isNotEmpty()) selectedValues else null,
            this
        )
        builder.setPositiveButton(R.string.ok, ::onPositiveButtonClick)
        builder.setNegativeButton(R.string.cancel, ::onNegativeButtonClick)
        builder.show()
    }

    private fun onPositiveButtonClick(dialog: DialogInterface, id: Int) {
        onValuesChanged()
        dialog.dismiss()
    }

    private fun onNegativeButtonClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    /**
     * Every option is reported, checked or not, so the listener receives the full state: with
     * three options and only the second checked, it gets false, true, false.
     */
    private fun onValuesChanged() {
        setText(createTextByValues())
        valueKeys.forEachIndexed { index, value ->
            onFormValueChangeListener?.onFormValueChange(
                MultiChoiceParameterItem(
                    name,
                    selectedValues[index],
                    value
                )
            )
        }
    }

    private fun onValueChanged(key: String, isSelected: Boolean) {
        setText(createTextByValues())
        onFormValueChangeListener?.onFormValueChange(
            MultiChoiceParameterItem(
                name,
                isSelected,
                key
            )
        )
    }

    private fun setText(text: String?) {
        textView.text = text
    }

    /**
     * With the labels Red, Blue and Green and the first and third checked, the text is "red,
     * green" capitalized to "Red, green". With none checked, the text is defaultValue.
     */
    private fun createTextByValues(): String {

        val selectedValuesEntries = selectedValues
            .mapIndexed { index, selected -> if (selected) valueLabels[index].lowercase() else null }
            .filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.joinToString(", ")
            ?.capitalize()

        return selectedValuesEntries ?: defaultValue
    }

    private fun animationEnabled(isAnimated: Boolean) {
        // Error display turns on layout transitions so that the error text animates in. Nothing in
        // this class turns them off again.
        layoutTransition = if (isAnimated) LayoutTransition() else null
    }
}
