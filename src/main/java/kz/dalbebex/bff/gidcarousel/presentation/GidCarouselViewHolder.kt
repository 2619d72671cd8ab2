/*
 * Binds one Article into a list row: the title text, a remotely loaded image with a spinner shown
 * until it finishes, a rounded background filled with the article's colour, and a debounced click
 * that reports the article to the listener. Each bind builds a new background drawable and
 * replaces the click listener, so a recycled holder carries none of that state over from its
 * previous item.
 */
package kz.dalbebex.bff.gidcarousel.presentation

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.bff.gidcarousel.presentation.model.Article
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setDebouncedOnClickListener

class GidCarouselViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val titleTextView: TextView = view.findViewById(R.id.item_gid_carousel_title)
    private val imageView: ImageView = view.findViewById(R.id.item_gid_carousel_image)
    private val progressBar: ProgressBar = view.findViewById(R.id.item_gid_carousel_progress_bar)

    fun onBind(item: Article, listener: ArticleClickListener) {
        titleTextView.text = item.title
        loadImage(item)

        ViewCompat.setBackground(view, getBackgroundDrawable(item))

        // Because the listener is replaced on every bind, a recycled row reports the item it
        // currently shows.
        view.setDebouncedOnClickListener { listener.onItemClicked(item) }
    }

    private fun getBackgroundDrawable(item: Article): Drawable {
        // The corner radius comes from the radius_3x dimension resource, so it is already
        // converted to pixels for the screen density.
        val model = ShapeAppearanceModel()
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, view.resources.getDimension(R.dimen.radius_3x))
            .build()
        val drawable = MaterialShapeDrawable(model)
        drawable.setFillColor(ColorStateList.valueOf(getBackgroundColor(item)))
        // MaterialShapeDrawable takes the stroke width in pixels, so this outline is 3 px on every
        // screen density.
        drawable.strokeWidth = 3.0f
        drawable.setStrokeColor(ContextCompat.getColorStateList(view.context, R.color.black_primary_01_opacity))
        return drawable
    }

    private fun getBackgroundColor(item: Article): Int {
        return try {
            // For example, "#FFCC00" parses to an opaque colour. A value parseColor cannot read,
            // such as "yellowish", throws IllegalArgumentException and falls back to the app's
            // primary yellow.
            Color.parseColor(item.backgroundColor)
        } catch (e: IllegalArgumentException) {
            ContextCompat.getColor(view.context, R.color.dalbebex_yellow_primary)
        } catch (e: IndexOutOfBoundsException) {
            ContextCompat.getColor(view.context, R.color.dalbebex_yellow_primary)
        }
    }

    private fun loadImage(item: Article) {
        ImageLoadManager
            .with(imageView)
            .load(item.imageUrl)
            .errorResource(R.drawable.ic_article_illustration)
            .into(imageView, object : ImageLoadManager.ImageLoaderCallback {
                // The spinner is hidden in both callbacks, so it disappears once either success or
                // error is reported.
                override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
                    progressBar.setGone()
                }

                override fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean) {
                    progressBar.setGone()
                    // Sets the fallback illustration directly, in addition to the errorResource
                    // configured above.
                    imageView.setImageResource(R.drawable.ic_article_illustration)
                }
            })
    }
}
