/*
 * Shows price analytics: the advert's price, a similar-adverts price title, a regional summary
 * with an optional highlighted fragment, and a round advert image placed along a track by a
 * horizontal bias. The constructor inflates the layout, binds the views and registers a one-shot
 * layout listener. setData then fills the texts and image and shifts the image with a
 * ConstraintSet bias. On the first layout, the listener re-anchors the price text, and a wider
 * subtitle, to the dash's edges when they run past the side margins.
 */
package kz.dalbebex.advert.details.presentation.component.priceanalytics

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R

internal class PriceAnalyticsComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var thisAdvertPriceTextView: TextView
    private lateinit var thisAdvertPriceSubtitleTextView: TextView
    private lateinit var advertImageView: ImageView
    private lateinit var dashImageView: ImageView
    private lateinit var componentLayout: ConstraintLayout

    /**
     * bindViews must follow inflate, because its lookups need the inflated children; setData and
     * the listener rely on those fields.
     */
    init {
        inflate(context, R.layout.component_price_analytics, this)

        bindViews()
        listenLayoutChanges()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on each attach, replacing any top margin set before attaching.
        setMargin(top = resources.getDimensionPixelSize(R.dimen.margin_32x))
    }

    /**
     * The bounds check runs only from the first layout callback, so texts set by a later call are
     * not re-checked.
     */
    fun setData(viewData: PriceAnalyticsViewData) {
        thisAdvertPriceTextView.text = viewData.thisAdvertPrice
        bindSimilarAdvertsPriceTitle(viewData.similarAdvertsPrice)
        bindAnalyticsByRegionInfo(viewData)
        bindAdvertImage(viewData)
        setHorizontalBias(viewData.pricesRatioPercent)
    }

    private fun listenLayoutChanges() {
        // once laid out, keep the price texts within the screen bounds
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at its first callback so the check runs once; otherwise every layout
                // pass would reapply constraints.
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                checkViewPositionOnDisplay(thisAdvertPriceTextView)
                // The subtitle is checked only when it is wider than the price text.
                if (thisAdvertPriceSubtitleTextView.width > thisAdvertPriceTextView.width) {
                    checkViewPositionOnDisplay(thisAdvertPriceSubtitleTextView)
                }
            }
        })
    }

    private fun bindSimilarAdvertsPriceTitle(similarAdvertsPrice: String) {
        findViewById<TextView>(R.id.component_price_analytics_square_info_similar_adverts_title).text =
            similarAdvertsPrice
    }

    /**
     * Example: a screen width of 1080 and a margin of 48 give a max of 1032. A view at x 900 with
     * width 200 ends at 1100, so it gets bias 1. A view starting below 48 gets bias 0. If both
     * hold, bias 0 is applied last and wins.
     */
    private fun checkViewPositionOnDisplay(view: View) {
        val location = IntArray(COORDINATES_ARRAY_SIZE)
        view.getLocationInWindow(location)

        val screenWidth = context.resources.displayMetrics.widthPixels
        val maxXPosition = screenWidth - resources.getDimensionPixelSize(R.dimen.component_price_analytics_dash_horizontal_margin)
        val currentRightXPosition = location[0] + view.measuredWidth
        if (currentRightXPosition > maxXPosition) {
            updateHorizontalPosition(BIAS_VALUE_MAX, view.id)
        }

        val minXPosition = resources.getDimensionPixelSize(R.dimen.component_price_analytics_dash_horizontal_margin)
        if (location[0] < minXPosition) {
            updateHorizontalPosition(BIAS_VALUE_MIN, view.id)
        }
    }

    /**
     * Anchors both sides of the view to the dash, replacing its previous horizontal constraints.
     * Bias 1 then aligns its end with the dash end, and bias 0 aligns its start with the dash
     * start.
     */
    private fun updateHorizontalPosition(@FloatRange(from = 0.0, to = 1.0) bias: Float, viewId: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(componentLayout)
        constraintSet.connect(viewId, ConstraintSet.END, dashImageView.id, ConstraintSet.END, 0)
        constraintSet.connect(viewId, ConstraintSet.START, dashImageView.id, ConstraintSet.START, 0)
        constraintSet.setHorizontalBias(viewId, bias)
        constraintSet.applyTo(componentLayout)
    }

    /**
     * Cloning keeps every other constraint; only the image's bias changes, so 0.5 centres it
     * between its anchors.
     */
    private fun setHorizontalBias(@FloatRange(from = 0.0, to = 1.0) bias: Float) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(componentLayout)
        constraintSet.setHorizontalBias(advertImageView.id, bias)
        constraintSet.applyTo(componentLayout)
    }

    private fun bindAnalyticsByRegionInfo(viewData: PriceAnalyticsViewData) {
        val bottomInfoTextView =
            findViewById<TextView>(R.id.component_price_analytics_by_region_title)
        // A blank highlight skips span building and shows the title as plain text.
        if (viewData.analyticsByRegionHighlightedText.isBlank()) {
            bottomInfoTextView.text = viewData.analyticsByRegionTitle
        } else {
            val text =
                getBottomInfoSpannableText(viewData)
            bottomInfoTextView.text = text
        }
    }

    private fun getBottomInfoSpannableText(viewData: PriceAnalyticsViewData): SpannableString {
        val analyticsByRegionTitle = viewData.analyticsByRegionTitle
        val analyticsByRegionHighlightedText = viewData.analyticsByRegionHighlightedText
        val text = SpannableString(analyticsByRegionTitle)
        // indexOf finds only the first occurrence, and an absent fragment leaves the title
        // unstyled. Example: "Average price in North" with "North" gives a start of 17 and an end
        // of 22.
        val textStartIndex = analyticsByRegionTitle.indexOf(analyticsByRegionHighlightedText)

        if (textStartIndex < 0) {
            return text
        }

        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    viewData.highLightColor
                )
            ), textStartIndex, textStartIndex + analyticsByRegionHighlightedText.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        text.setSpan(
            getMediumTypefaceSpan(),
            textStartIndex,
            textStartIndex + analyticsByRegionHighlightedText.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        return text
    }

    private fun getMediumTypefaceSpan() =
        object : TypefaceSpan(null as String?) {

            // Swaps only the drawing typeface for roboto_medium; runCatching swallows any font
            // loading failure and leaves the current typeface.
            override fun updateDrawState(ds: TextPaint) {
                runCatching {
                    val tp = Typeface.create(
                        ResourcesCompat.getFont(context, R.font.roboto_medium),
                        Typeface.NORMAL
                    )
                    ds.typeface = tp
                }
            }
        }

    private fun bindViews() {
        thisAdvertPriceTextView =
            findViewById(R.id.component_price_analytics_square_info_this_advert_title)
        thisAdvertPriceSubtitleTextView =
            findViewById(R.id.component_price_analytics_square_info_subtitle)
        dashImageView = findViewById(R.id.component_price_analytics_dash)
        advertImageView = findViewById(R.id.component_price_analytics_advert_logo)
        componentLayout = findViewById(R.id.component_price_analytics_root_view)
    }

    private fun bindAdvertImage(viewData: PriceAnalyticsViewData) {
        // A blank URL loads the placeholder resource itself, and the same placeholder shows while
        // a URL loads; both are circle-cropped.
        val requestBuilder = if (viewData.advertImageUrl.isNotBlank()) {
            ImageLoadManager.with(this).load(viewData.advertImageUrl)
        } else {
            // if the image url is blank - load the placeholder instead
            ImageLoadManager.with(this).load(viewData.advertImagePlaceholderResId)
        }
        requestBuilder
            .circleCrop()
            .applyResultDiskCacheStrategy()
            .placeholder(viewData.advertImagePlaceholderResId)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .into(advertImageView)
    }
}
