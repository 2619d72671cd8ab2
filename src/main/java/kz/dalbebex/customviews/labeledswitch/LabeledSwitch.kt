/*
 * A horizontal row with a label and a switch, where a tap anywhere on the row flips the switch and
 * reports the new state to a listener. The constructor reads the label text from XML before
 * inflating, stores it in labelText, and copies it into the label view once the children are
 * bound. The switch ignores touches and focus, so every toggle goes through setCheckState.
 */
package kz.dalbebex.customviews.labeledswitch

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import kz.dalbebex.R
import kz.dalbebex.extensions.getStringOrResId
import kz.dalbebex.extensions.inflate

class LabeledSwitch : LinearLayout {

    private var labelText: String = ""
    /**
     * This is never null, because setSwitchChangeListener maps null back to the no-op object.
     */
    private var switchChangeListener: LabeledSwitchChangeListener = EmptyLabeledSwitchChangeListener

    private lateinit var labelTextView: TextView
    private lateinit var switchView: SwitchCompat

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initStyledAttributes(attrs)
        inflateView()
        initView()
    }

    fun setCheckState(isChecked: Boolean) {
        switchView.isChecked = isChecked
        // The listener fires on every call, including programmatic ones and calls that leave the
        // state unchanged.
        switchChangeListener.onSwitchChanged(isChecked)
    }

    fun setLabel(text: String) {
        labelText = text
        labelTextView.text = text
    }

    fun setSwitchChangeListener(labeledSwitchChangeListener: LabeledSwitchChangeListener?) {
        switchChangeListener = labeledSwitchChangeListener ?: EmptyLabeledSwitchChangeListener
    }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        isFocusable = true
        // Children are read by position: the label TextView must be at index 0 and the
        // SwitchCompat at index 1.
        labelTextView = getChildAt(LABEL_TEXT_POSITION) as TextView
        switchView = getChildAt(SWITCH_POSITION) as SwitchCompat

        labelTextView.text = labelText

        // The whole row handles clicks and toggles the switch
        switchView.isClickable = false
        switchView.isFocusable = false

        setOnClickListener {
            onViewClick()
        }
    }

    private fun onViewClick() {
        // For example, a click while the switch is off calls setCheckState(true), which checks the
        // switch and notifies the listener with true.
        setCheckState(!switchView.isChecked)
    }

    private fun inflateView() = inflate(R.layout.customview_labeled_switch, true)

    private fun initStyledAttributes(attrs: AttributeSet?) {
        val styledAttributes = context.theme.obtainStyledAttributes(attrs, R.styleable.LabeledSwitch, 0, 0)

        try {
            // Reads styleable index 0 into labelText; recycle runs in finally even if the read
            // throws.
            labelText = styledAttributes.getStringOrResId(context, 0)
        } finally {
            styledAttributes.recycle()
        }
    }
}

private const val LABEL_TEXT_POSITION = 0

private const val SWITCH_POSITION = 1
