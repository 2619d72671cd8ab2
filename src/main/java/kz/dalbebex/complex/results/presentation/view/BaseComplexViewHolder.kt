/*
 * A common base for list view holders; the default bind does nothing, so subclasses override it to
 * fill their views.
 */
package kz.dalbebex.complex.results.presentation.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.complex.domain.model.ComplexListBaseItem

open class BaseComplexViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    open fun bind(listItem: ComplexListBaseItem) {

    }

}
