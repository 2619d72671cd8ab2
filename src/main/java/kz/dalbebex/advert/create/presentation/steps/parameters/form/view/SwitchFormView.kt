/*
 * Shows a boolean parameter as a switch whose own text serves as the label, and reports each
 * checked change as a SwitchParameter through the form listener. Checkable calls are forwarded to
 * the switch. The layout is inflated in the constructor and the switch is taken as its first
 * child, so the layout must keep a SwitchCompat at index 0.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

import android.animation.LayoutTransition
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.SwitchParameter
import kz.dalbebex.utils.appendRedStar

class SwitchFormView(
    context: Context
) : LinearLayout(context), FormView, Checkable, CompoundButton.OnCheckedChangeListener {

    private lateinit var switch_: SwitchCompat
    private var name: String = ""
    private var isRequired = false
    private var onFormValueChangeListener: FormView.OnFormValueChangeListener? = null
    private val errorTextView: TextView by lazy { findViewById<TextView>(R.id.widget_error_text) }

    init {
        inflateView(R.layout.widget_switch)
        initView()
    }

    override fun setLabel(label: CharSequence) {
        switch_.text = if (isRequired) label.appendRedStar(context) else label
    }

    override fun setIsRequired(value: Boolean) {
        isRequired = value
        // Re-applies the current switch text so the required marker is added once the flag is set;
        // the factory calls setLabel before this.
        setLabel(switch_.text.toString())
    }

    override fun setName(name: String) {
        this.name = name
    }

    override fun getName(): String = name

    override fun setOnFormValueChangeListener(listener: FormView.OnFormValueChangeListener?) {
        onFormValueChangeListener = listener
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Because the listener sits on the switch, setChecked and toggle from code also reach here
        // when the state changes.
        onFormValueChangeListener?.onFormValueChange(SwitchParameter(name, isChecked))
    }

    override fun isChecked(): Boolean = switch_.isChecked

    override fun setChecked(isChecked: Boolean) {
        switch_.isChecked = isChecked
    }

    override fun toggle() {
        switch_.toggle()
    }

    override fun showError(message: String) {
        // Turns on layout transitions so the appearance of the error text is animated.
        animationEnabled(true)
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = message
    }

    private fun inflateView(layoutResId: Int) {
        LayoutInflater.from(context).inflate(layoutResId, this)
        val paddingOffset =
            context.resources.getDimensionPixelSize(kz.dalbebex.R.dimen.view_large_padding)
        setPadding(paddingOffset, 0, paddingOffset, paddingOffset)
        setOrientation(LinearLayout.VERTICAL)
    }

    private fun initView() {
        // The cast throws if the inflated layout's first child is not a SwitchCompat.
        switch_ = getChildAt(0) as SwitchCompat
        switch_.setOnCheckedChangeListener(this)
    }

    private fun animationEnabled(isAnimated: Boolean) {
        if (isAnimated) {
            layoutTransition = LayoutTransition()
        } else {
            layoutTransition = null
        }
    }
}
