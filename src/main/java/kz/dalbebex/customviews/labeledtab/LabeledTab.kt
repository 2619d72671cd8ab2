/*
 * A two-tab toggle, with an "all" tab and a "square" tab, backed by the first two entries of a
 * ValueViewData list. setSelection labels the tabs from those entries and selects a tab from their
 * states. Tab clicks and setSelection both end in onTabStateChanged, which updates the views,
 * writes the states into the items and notifies the listener.
 */
package kz.dalbebex.customviews.labeledtab

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import kz.dalbebex.R
import kz.dalbebex.extensions.inflate
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

class LabeledTab : ConstraintLayout {

    private lateinit var allTabTextView: TextView
    private lateinit var squareTabTextView: TextView

    /**
     * Tab clicks index into this list, so setSelection must supply at least two values before the
     * tabs are used.
     */
    private var valuesList: List<ValueViewData> = emptyList()
    private var tabChangeListener: LabeledTabChangeListener = EmptyLabeledTabChangeListener

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView()
        initViews()
    }

    fun setTabChangeListener(labeledTabChangeListener: LabeledTabChangeListener?) {
        tabChangeListener = labeledTabChangeListener ?: EmptyLabeledTabChangeListener
    }

    fun setSelection(values: List<ValueViewData>) {
        // An empty list is ignored and the previous values and tab state are kept; any other list
        // needs at least two items, because setTabLabels reads index 1.
        if (values.isEmpty()) {
            return
        }

        valuesList = values
        setTabLabels()
        // This also notifies the listener, so each non-empty setSelection fires onTabChanged once.
        setTabState()
    }

    private fun setTabState() {
        // For example, states [false, true] select the square tab, while [true, false] or [false,
        // false] select the all tab.
        if (isSquareTabChecked()) {
            onTabStateChanged(true)
        } else {
            onTabStateChanged(false)
        }
    }

    private fun initViews() {
        allTabTextView = getChildAt(ALL_TAB_POSITION) as TextView
        squareTabTextView = getChildAt(SQUARE_TAB_POSITION) as TextView

        setBackgroundResource(R.drawable.customview_labeled_tab_default_bg)

        allTabTextView.setOnClickListener {
            onTabStateChanged(false)
        }
        squareTabTextView.setOnClickListener {
            onTabStateChanged(true)
        }
    }

    private fun setTabLabels() {
        allTabTextView.text = getAllTabValueData().label
        squareTabTextView.text = getSquareTabValueData().label
    }

    private fun getAllTabValueData() = valuesList[ALL_TAB_POSITION]

    private fun getSquareTabValueData() = valuesList[SQUARE_TAB_POSITION]

    private fun isSquareTabChecked() = getCheckedTab() == getSquareTabValueData()

    private fun getCheckedTab() = valuesList.firstOrNull { it.state }

    /**
     * Both values' states are written; the "all" value's state is the opposite of the square one.
     */
    private fun onTabStateChanged(state: Boolean) {
        squareTabTextView.isSelected = state
        allTabTextView.isSelected = state.not()

        getSquareTabValueData().state = state
        getAllTabValueData().state = state.not()

        // The listener gets the same list instance, with the updated states.
        tabChangeListener.onTabChanged(valuesList)
    }

    //region Инфлейт вью
    private fun inflateView() = inflate(R.layout.customview_labeled_tab, true)
    //endregion
}

private const val ALL_TAB_POSITION = 0

private const val SQUARE_TAB_POSITION = 1
