/*
 * Keeps a list of ComplexFlatPlan and shows one row per plan. setItems copies the given plans into
 * the adapter's own list and redraws every row. onCreateViewHolder inflates the same row layout
 * for each row. onBindViewHolder passes the plan at that position to FlatPlanViewHolder, which
 * writes the plan's title and starting price into two text views.
 */
package kz.dalbebex.complex.results.presentation.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.complex.domain.model.ComplexFlatPlan

/**
 * Rows of a complex card's flat plans: the plan's title and its starting price.
 */
class ComplexFlatPlanAdapter : RecyclerView.Adapter<ComplexFlatPlanAdapter.FlatPlanViewHolder>() {

    /**
     * Holds its own copy of the plans, so later changes to the list given to setItems do not show
     * until setItems is called again.
     */
    private val flatPlans = mutableListOf<ComplexFlatPlan>()

    /**
     * Replaces the shown plans with [items].
     */
    fun setItems(items: List<ComplexFlatPlan>) {
        flatPlans.clear()
        flatPlans.addAll(items)
        // Without a diff, every row is redrawn, even when only one plan changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = flatPlans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlatPlanViewHolder =
        FlatPlanViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_complex_flat_plan_item, parent, false)
        )

    override fun onBindViewHolder(holder: FlatPlanViewHolder, position: Int) {
        holder.bind(flatPlans[position])
    }

    class FlatPlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val titleTextView: TextView = view.findViewById(R.id.layout_complex_flat_plan_item_title_text_view)
        private val priceTextView: TextView = view.findViewById(R.id.layout_complex_flat_plan_item_price_text_view)

        fun bind(flatPlan: ComplexFlatPlan) {
            // A missing title or price is shown as empty text, so a recycled row keeps nothing
            // from the plan it showed before.
            titleTextView.text = flatPlan.title.orEmpty()
            priceTextView.text = flatPlan.priceFrom.orEmpty()
        }
    }
}
