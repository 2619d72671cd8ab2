/*
 * Shows an enum parameter as a labelled spinner and reports the key of the chosen option through
 * the form listener. Options live in two parallel lists, display values and keys, sharing each
 * index. A placeholder with key "-1" sits at index 0 while the field is not required. The
 * constructor fills the lists before inflating the layout and binding the adapter, and each change
 * of the required flag rebuilds the adapter from the lists. An error shows under the spinner and
 * is cleared when an item is picked.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.SpinnerParameter
import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.utils.appendRedStar
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

class SpinnerFormView(
    context: Context,
    parameter: CategoryParameterResponse
) : LinearLayout(context), AdapterView.OnItemSelectedListener, FormView {

    private val defaultValue by lazy { context.getString(R.string.fragment_new_adv_value_not_set) }
    private val valuesList = mutableListOf<String>()
    private val keysList = mutableListOf<String>()
    private lateinit var labelTextView: TextView
    private lateinit var spinner: Spinner
    private var name = ""
    private var isRequired = false
    private var onFormValueChangeListener: FormView.OnFormValueChangeListener? = null
    /**
     * Looked up lazily because the view only exists after inflateView; it is used only from
     * showError and hideError.
     */
    private val errorTextView: TextView by lazy { findViewById<TextView>(R.id.widget_error_text) }

    init {
        // Runs before inflation while isRequired is still false, so the lists start with the
        // placeholder; for example, values with keys a and b give keys ["-1", "a", "b"].
        generateValues(parameter)
        inflateView(R.layout.widget_spinner)
        initView()
    }

    override fun setLabel(label: CharSequence) {
        labelTextView.text = if (isRequired) label.appendRedStar(context) else label
    }

    override fun setIsRequired(value: Boolean) {
        isRequired = value
        setLabel(labelTextView.text.toString())
        // Marking the field required drops the placeholder, so keys ["-1", "a", "b"] become ["a",
        // "b"]. The adapter must then be rebuilt, or the spinner would still show the old list.
        setDefaultValueEnabled(enable = !isRequired)
        updateAdapter()
    }

    override fun setName(name: String) {
        this.name = name
    }

    override fun getName(): String = name

    override fun setOnFormValueChangeListener(listener: FormView.OnFormValueChangeListener?) {
        onFormValueChangeListener = listener
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes keysList directly, which relies on the adapter having been built
        // from the matching valuesList.
        val value = keysList[position]
        onFormValueChangeListener?.onFormValueChange(SpinnerParameter(name, value))
        hideError()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun showError(message: String) {
        animationEnabled(true)
        errorTextView.setVisible()
        errorTextView.text = message
    }

    fun disableSpinner() {
        spinner.isEnabled = false
    }

    @SuppressLint("SetTextI18n")
    private fun hideError() {
        // Transitions are switched off before hiding so the error vanishes without animation,
        // while showError turns them on so it appears animated.
        animationEnabled(false)
        errorTextView.text = ""
        errorTextView.setGone()
    }

    fun setSelection(value: String?) {
        // Maps null to the placeholder key "-1" and the strings "true" and "false" to "1" and "0"
        // before searching the keys.
        val value = convertValue(value)
        val index = keysList.indexOf(value)
        spinner.setSelection(index)
        // Reports the converted value to the listener directly instead of relying on
        // onItemSelected.
        onFormValueChangeListener?.onFormValueChange(SpinnerParameter(name, value))
    }

    private fun generateValues(parameter: CategoryParameterResponse) {
        setDefaultValueEnabled(enable = !isRequired)
        parameter.html.values?.forEach {
            valuesList.add(it.value.capitalize())
            keysList.add(it.key)
        }
    }

    private fun setDefaultValueEnabled(enable: Boolean) {
        // Checking the first entry against the capitalized placeholder keeps repeated calls from
        // inserting it twice or removing a real option.
        if (enable && valuesList.getOrNull(0) != defaultValue.capitalize()) {
            valuesList.add(0, defaultValue.capitalize())
            keysList.add(0, "-1")
        } else if (!enable && valuesList.getOrNull(0) == defaultValue.capitalize()) {
            valuesList.removeAt(0)
            keysList.removeAt(0)
        }
    }

    private fun inflateView(layoutResId: Int) {
        // Inflates with this view as root, so the layout's children are added directly to the
        // spinner widget.
        LayoutInflater.from(context).inflate(layoutResId, this)
        orientation = VERTICAL
        val paddingOffset =
            context.resources.getDimensionPixelSize(kz.dalbebex.R.dimen.view_large_padding)
        setPadding(paddingOffset, 0, paddingOffset, paddingOffset)
        setOrientation(LinearLayout.VERTICAL)
    }

    private fun initView() {
        labelTextView = findViewById(R.id.section_header)
        spinner = findViewById(R.id.widget_spinner)
        updateAdapter()
        spinner.onItemSelectedListener = this
    }

    private fun updateAdapter() {
        val adapter =
            ArrayAdapter<String>(context, R.layout.item_spinner, valuesList.toTypedArray())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    private fun animationEnabled(isAnimated: Boolean) {
        if (isAnimated) {
            layoutTransition = LayoutTransition()
        } else {
            layoutTransition = null
        }
    }

    private fun convertValue(value: String?): String {
        val convertedValue = when (value) {
            null -> "-1"
            "true" -> "1"
            "false" -> "0"
            else -> value
        }
        return convertedValue
    }
}
