/*
 * Binds one EventViewData into a recycler row: the name and readable date go straight into their
 * text views, while the parameters view appears only for non-empty parameter text.
 */
package kz.albevo.devoptions.analyticsevents.presentation

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.devoptions.R
import kz.albevo.devoptions.analyticsevents.presentation.model.EventViewData
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

internal class AnalyticsEventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val eventTextView: TextView = itemView.findViewById(R.id.item_analytics_event_name)
    private val dateTextView: TextView = itemView.findViewById(R.id.item_analytics_event_date)
    private val paramsTextView: TextView = itemView.findViewById(R.id.item_analytics_event_params)

    fun onBind(event: EventViewData) {
        eventTextView.text = event.eventName
        dateTextView.text = event.readableDate

        // Both branches set visibility, so a recycled row that last showed parameters is hidden
        // again for an event without them.
        if (event.parameters.isEmpty()) {
            paramsTextView.gone()
        } else {
            paramsTextView.text = event.parameters
            paramsTextView.show()
        }
    }
}
