/*
 * Shows an advert's id, date and view count in a ConstraintLayout inflated from a layout resource
 * and filled by setData from a DateComponentViewData. Margins from dimension resources are applied
 * each time the view is attached to a window. For an advert that is not live only the id is shown
 * and the date and view count views are hidden.
 */
package kz.dalbebex.advert.details.presentation.component.date

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R
import kz.dalbebex.extensions.gone

/**
 * Компонент отображения даты добавления и просмотра объявления,
 * а также айди объявления.
 */
class DateComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.component_date, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(
            resources.getDimensionPixelSize(R.dimen.margin_16x),
            resources.getDimensionPixelSize(R.dimen.margin_24x),
            resources.getDimensionPixelSize(R.dimen.margin_16x)
        )
    }

    fun setData(dateComponentViewData: DateComponentViewData) {
        findViewById<TextView>(R.id.component_date_view_id).text = dateComponentViewData.advertId
        val dateTextView = findViewById<TextView>(R.id.component_date_view_date)
        val viewCountTextView = findViewById<TextView>(R.id.component_date_view_count)
        // setData has no branch that makes the date and view count visible again, so once hidden
        // they stay hidden.
        if (dateComponentViewData.isLiveAdvert) {
            dateTextView.text = dateComponentViewData.advertDate
            viewCountTextView.text = dateComponentViewData.advertViewCount
        } else {
            dateTextView.gone()
            viewCountTextView.gone()
        }
    }
}
