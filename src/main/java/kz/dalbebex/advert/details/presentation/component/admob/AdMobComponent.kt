/*
 * Hosts one ad view, which setData builds, loads and adds, and which is torn down when the
 * component detaches. Every use of adView is null-safe, so onResume and onPause do nothing before
 * setData runs or after detachment clears the field.
 */
package kz.dalbebex.advert.details.presentation.component.admob

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.admanager.AdManagerAdView
import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R

internal class AdMobComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private  var adView: AdManagerAdView? = null

    init {
        inflate(context, R.layout.component_ad, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(top = resources.getDimensionPixelSize(R.dimen.margin_24x))
    }

    /**
     * Destroying and removing the view and then setting the field to null makes any later onResume
     * or onPause call a no-op.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adView?.destroy()
        adView?.removeAllViews()
        removeView(adView)
        adView = null
    }

    fun onResume() {
        adView?.resume()
    }

    fun onPause() {
        adView?.pause()
    }

    fun setData(data: AdMobComponentViewData) {
        adView = data.adViewBuilder.build(context)
        adView?.loadAd(data.adManagerRequest)
        addView(adView)
    }
}
