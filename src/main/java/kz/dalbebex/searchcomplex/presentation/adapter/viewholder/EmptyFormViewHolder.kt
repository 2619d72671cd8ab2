/*
 * Wraps a row view with no bind method, so its content never depends on an item.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyFormViewHolder(view: View) : RecyclerView.ViewHolder(view)
