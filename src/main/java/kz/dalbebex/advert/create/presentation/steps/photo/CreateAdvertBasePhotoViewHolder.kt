/*
 * Common base that lets the adapter bind any photo element through one typed bind call.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal abstract class CreateAdvertBasePhotoViewHolder<T : PhotoElement>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(photoElement: T)
}
