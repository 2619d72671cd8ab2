/*
 * Base for every parameter row holder; subclasses fill their views from one Parameter subtype in
 * bind.
 */
package kz.dalbebex.post.presentation.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.post.presentation.model.Parameter

abstract class ParameterViewHolder<in T : Parameter>(
    view: View
) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: T)
}
