/*
 * A horizontal row of five star views that are tappable and animated with Lottie. Both
 * compositions are loaded asynchronously from raw resources at construction, and taps are ignored
 * until both have arrived. Tapping star p reports p (zero-based) to the listener. Every star
 * before p then plays the filling animation and star p plays the clicking animation, while later
 * stars are left as they are. setRating shows static on/off images and disables tapping.
 * resetRating restores the bordered empty stars and makes them tappable again.
 */
package kz.albevo.kolesadesign.rating

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

import kz.albevo.kolesadesign.R

class AnimationRatingBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Both compositions stay null until their asynchronous load completes.
     */
    private var ratingClickingLottieComposition: LottieComposition? = null
    private var ratingFillingLottieComposition: LottieComposition? = null
    private var ratingItemClickListener: RatingItemClickListener? = null
    /**
     * List order matches layout order, so an index here is the star's on-screen position.
     */
    private val ratingItems = mutableListOf<LottieAnimationView>()

    init {
        initViews()
        initAnimations()
    }

    fun setRatingItemClickListener(ratingItemClickListener: RatingItemClickListener) {
        this.ratingItemClickListener = ratingItemClickListener
    }

    fun setRating(rating: Float) {
        if (ratingItems.isEmpty()) return
        ratingItems.forEachIndexed { index, it ->
            it.isClickable = false
            // The Int index is compared with a Float, so a fractional rating rounds up: 3.5 lights
            // indices 0–3.
            if (index < rating) {
                it.setImageResource(R.drawable.ic_rating_on_star)
            } else {
                it.setImageResource(R.drawable.ic_rating_off_star)
            }
        }
    }

    fun resetRating() {
        if (ratingItems.isEmpty()) return
        ratingItems.forEach {
            it.isClickable = true
            it.setImageResource(R.drawable.ic_borderred_off_star)
        }
    }

    private fun initViews() {
        repeat(RATING_SIZE) {
            // The index is captured in the star's click listener as its position.
            val rateItem = createRateItem(it)
            ratingItems.add(rateItem)
            addView(rateItem)
        }
    }

    private fun initAnimations() {
        LottieCompositionFactory.fromRawRes(context, R.raw.rating_filling_animation).addListener {
            ratingFillingLottieComposition = it
        }
        LottieCompositionFactory.fromRawRes(context, R.raw.rating_clicking_animation).addListener {
            ratingClickingLottieComposition = it
        }
    }

    private fun createRateItem(position: Int): LottieAnimationView {
        val lottieAnimationView = LottieAnimationView(context)
        // Each star is 32 dp square with 8 dp on each side; at density 2 that is 64 px with 16 px
        // margins.
        val layoutParams = LayoutParams(
            convertDpToPx(RATING_ITEM_SIZE).toInt(),
            convertDpToPx(RATING_ITEM_SIZE).toInt()
        )
        layoutParams.setMargins(
            convertDpToPx(RATING_ITEM_HORIZONTAL_MARGIN).toInt(),
            0,
            convertDpToPx(RATING_ITEM_HORIZONTAL_MARGIN).toInt(),
            0
        )
        lottieAnimationView.setImageResource(R.drawable.ic_borderred_off_star)
        lottieAnimationView.layoutParams = layoutParams
        lottieAnimationView.setOnClickListener {
            onRatingItemClick(clickedRatingPosition = position)
        }
        return lottieAnimationView
    }

    private fun onRatingItemClick(clickedRatingPosition: Int) {
        // Returning before the listener call means taps made before loading finishes produce no
        // callback at all.
        if (ratingFillingLottieComposition == null) return
        if (ratingClickingLottieComposition == null) return
        ratingItemClickListener?.onRatingItemClicked(clickedRatingPosition)
        // Only indices up to the clicked one are animated; later stars keep their current image.
        ratingItems.forEachIndexed { index, _ ->
            when {
                index < clickedRatingPosition -> {
                    animateFillingByPosition(index)
                }
                index == clickedRatingPosition -> {
                    animateClickingByPosition(clickedRatingPosition)
                }
            }
        }
    }

    private fun animateFillingByPosition(position: Int) {
        // This check is what the !! below relies on.
        ratingFillingLottieComposition ?: return
        val lottieAnimationView = ratingItems[position]
        lottieAnimationView?.apply {
            // Any view animation is cleared before the new composition is set and played.
            clearAnimation()
            setComposition(ratingFillingLottieComposition!!)
            playAnimation()
        }
    }

    private fun animateClickingByPosition(position: Int) {
        // Same guard and pattern as the filling animation, using the clicking composition.
        ratingClickingLottieComposition ?: return
        val lottieAnimationView = ratingItems[position]
        lottieAnimationView?.apply {
            clearAnimation()
            setComposition(ratingClickingLottieComposition!!)
            playAnimation()
        }
    }

    private fun convertDpToPx(dp: Float): Float {
        // Multiplies by display density, e.g. 32 dp × 2.0 = 64 px.
        return dp * resources.displayMetrics.density
    }
}
