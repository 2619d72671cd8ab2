/*
 * Shows a two-option toggle backed by the first two items of a TabViewData and reports the checked
 * item's id as a post parameter. Every state change, whether from a click, setValue or setData,
 * goes through onTabStateChanged. That method keeps the views' isSelected and the items' isChecked
 * flags in step, and the second item's flag is read as the source of truth. setData must supply at
 * least two items before setDefaultTabSelected is called or a tab is clicked, since both positions
 * are indexed directly.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.post.presentation.PostParameter


class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PostParameter {

    private lateinit var firstTabTextView: TextView
    private lateinit var secondTabTextView: TextView

    private var data: TabViewData? = null
    private var tabChangeListener: TabViewChangeListener? = null

    private var itemList: List<TabItemViewData> = emptyList()

    init {
        inflateToRoot(R.layout.widget_tab_view)
        initViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropped on detach, so a re-attached view needs setTabChangeListener again to keep
        // reporting switches.
        tabChangeListener = null
    }

    override fun getIdentifier() = data?.id ?: ""

    /**
     * After setData this is always the id of the first or second item; it is empty only before any
     * items are set.
     */
    override fun getValue(): Any = getCheckedTab()?.id ?: ""

    override fun setValue(value: Any) {
        val valueStr = when (value) {
            is String -> value
            is Int -> value.toString()
            else -> return
        }
        if (valueStr.isBlank()) return
        // Ids are compared as strings, so Int 3 selects the item with id "3"; unknown ids leave
        // the state untouched.
        val index = itemList.indexOfFirst { it.id == valueStr }
        if (index == -1) return
        // Only the second tab's flag decides the state, so it is cleared when the first tab is
        // chosen; setTabState then syncs the other item's flag to keep exactly one checked.
        itemList[index].isChecked = true
        if (index == FIRST_TAB_POSITION) getSecondTabValueData().isChecked = false
        setTabState()
    }

    fun setData(data: TabViewData) {
        this.data = data

        // With no items, the earlier itemList and selection stay, though getIdentifier already
        // follows the new data.
        if (data.items.isEmpty()) return
        this.itemList = data.items

        setTabLabels()
        // If the second item arrives checked it wins; otherwise the first is selected, even when
        // neither item was checked.
        setTabState()
    }

    fun setTabChangeListener(tabViewChangeListener: TabViewChangeListener?) {
        this.tabChangeListener = tabViewChangeListener

    }

    fun setDefaultTabSelected() {
        setValue(getFirstTabValueData().id)
    }

    private fun initViews() {
        firstTabTextView = findViewById(R.id.widget_tab_view_first_tab_text_view)
        secondTabTextView = findViewById(R.id.widget_tab_view_second_tab_text_view)

        firstTabTextView.setOnClickListener {
            // Clicking the already-selected tab does nothing, so onTabChanged fires only on a real
            // switch.
            if (firstTabTextView.isSelected) return@setOnClickListener
            onTabStateChanged(false)
            tabChangeListener?.onTabChanged()
        }

        secondTabTextView.setOnClickListener {
            if (secondTabTextView.isSelected) return@setOnClickListener
            onTabStateChanged(true)
            tabChangeListener?.onTabChanged()
        }
    }

    private fun setTabLabels() {
        firstTabTextView.text = getFirstTabValueData().label.lowercase()
        secondTabTextView.text = getSecondTabValueData().label.lowercase()
    }

    private fun setTabState() {
        if (isSquareTabChecked()) {
            onTabStateChanged(true)
        } else {
            onTabStateChanged(false)
        }
    }

    private fun onTabStateChanged(state: Boolean) {
        secondTabTextView.isSelected = state
        firstTabTextView.isSelected = !state
        getSecondTabValueData().isChecked = state
        getFirstTabValueData().isChecked = !state
    }

    private fun isSquareTabChecked(): Boolean {
        return getSecondTabValueData().isChecked
    }

    private fun getCheckedTab(): TabItemViewData? {
        return itemList.firstOrNull { it.isChecked }
    }

    private fun getFirstTabValueData() = itemList[FIRST_TAB_POSITION]
    private fun getSecondTabValueData() = itemList[SECOND_TAB_POSITION]
}

private const val FIRST_TAB_POSITION = 0

private const val SECOND_TAB_POSITION = 1
