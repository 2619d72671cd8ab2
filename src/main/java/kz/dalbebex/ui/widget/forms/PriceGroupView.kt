/*
 * Pairs a price text input with a tab selector in one widget. Both children are reported as post
 * parameters, but only the price input takes part in validation. setData fills both children and
 * registers this view as the tab listener, so tab changes reach onTabChanged only after setData
 * has run. Each tab change then blanks the price.
 */
package kz.dalbebex.ui.widget.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kz.dalbebex.R
import kz.dalbebex.extensions.inflateToRoot
import kz.dalbebex.post.presentation.PostParameter
import kz.dalbebex.post.presentation.PostParameterContainer
import kz.dalbebex.post.presentation.PostParameterValidatable

private const val EMPTY_VALUE = ""

class PriceGroupView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), PostParameterValidatable, PostParameterContainer, TabViewChangeListener {

    private val priceTextView: TextInputView
    private val tabView: TabView

    init {
        inflateToRoot(R.layout.widget_price_group_view)
        priceTextView = findViewById(R.id.widget_price_group_view_price)
        tabView = findViewById(R.id.widget_price_group_view_tab)
    }

    override fun getParameters(): List<PostParameter> = listOf(priceTextView, tabView)

    /**
     * The tab selection is never checked; the result and the error message both come from the
     * price input alone.
     */
    override fun validate(): Boolean = priceTextView.validate()

    override fun getValidationError(): String? = priceTextView.getValidationError()

    override fun onTabChanged() {
        if (priceTextView.isInErrorState()) {
            // Clear the value without notifying the text change listener
            priceTextView.removeTextChangedListener()
            priceTextView.setValue(EMPTY_VALUE)
            priceTextView.addTextChangedListener()
        } else {
            // With no error shown, the listener stays attached and is notified of the reset.
            priceTextView.setValue(EMPTY_VALUE)
        }
    }

    fun setData(data: PriceGroupViewData) {
        priceTextView.setData(data.textInputViewData)
        tabView.setData(data.tabViewData)
        tabView.setTabChangeListener(this)
    }
}
