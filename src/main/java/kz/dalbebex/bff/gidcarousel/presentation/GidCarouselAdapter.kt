/*
 * Shows articles as RecyclerView cards: setList replaces the backing list and redraws,
 * onCreateViewHolder inflates and sizes a card, and onBindViewHolder hands the positioned article
 * and shared listener to the holder.
 */
package kz.dalbebex.bff.gidcarousel.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.bff.ui.OutlineProvider
import kz.dalbebex.R
import kz.dalbebex.bff.gidcarousel.presentation.model.Article

class GidCarouselAdapter(
    private val listener: ArticleClickListener,
) : RecyclerView.Adapter<GidCarouselViewHolder>() {

    /**
     * Adapter-owned copy of the last list given to setList, indexed directly by position.
     */
    private val articles: MutableList<Article> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GidCarouselViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gid_carousel, parent, false)
        view.outlineProvider = OutlineProvider(
            view.resources,
            scaleX = 1F,
            scaleY = 0.95F,
            yShift = 0,
            cornerRadius = 3f,
        )
        // Height comes from a dimension resource, and width depends on the item count when this
        // holder is created.
        val layoutParams =
            LinearLayout.LayoutParams(
                getItemWidth(view),
                view.resources.getDimensionPixelSize(R.dimen.view_size_80dp),
            )
        val verticalPadding = view.resources.getDimensionPixelSize(R.dimen.padding_8x)
        val horizontalPadding = view.resources.getDimensionPixelSize(R.dimen.padding_12x)
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        view.layoutParams = layoutParams.apply {
            val verticalMargin = view.resources.getDimensionPixelSize(R.dimen.margin_3x)
            val horizontalMargin = view.resources.getDimensionPixelSize(R.dimen.margin_4x)
            setMargins(
                horizontalMargin,
                verticalMargin,
                horizontalMargin,
                verticalMargin,
            )
        }
        return GidCarouselViewHolder(view)
    }

    override fun onBindViewHolder(holder: GidCarouselViewHolder, position: Int) {
        holder.onBind(articles[position], listener)
    }

    override fun getItemCount() = articles.size

    /**
     * Copies the list rather than keeping the caller's reference, then redraws every item because
     * no diff is computed.
     */
    fun setList(list: List<Article>) {
        articles.clear()
        articles.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * With two or more items a card gets 70% of the screen width, so 1080px gives 756px, and a
     * lone item fills the parent; holders keep the width chosen at creation.
     */
    private fun getItemWidth(view: View) =
        if (itemCount > 1) (view.resources.displayMetrics.widthPixels * WIDTH_PERCENT).toInt()
        else LinearLayout.LayoutParams.MATCH_PARENT
}
