/*
 * Listens for a native ad's close event and swaps which of two views is visible. Closing shows the
 * placeholder; showNativeAdContainer brings the ad back and removes the placeholder with gone. The
 * other listener callbacks do nothing.
 */
package kz.dalbebex.search.results.view

import android.view.View
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.nativeads.ClosableNativeAdEventListener
import java.lang.ref.WeakReference
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.show

/**
 * Hides the native ad container when the ad is closed and shows the placeholder view instead.
 */
internal class ClosableNativeAdDelegate(
    nativeAdContainer: View,
    adClosedMockView: View
) : ClosableNativeAdEventListener {

    /**
     * Weak references let the views be collected while the ad SDK still holds this listener; a
     * collected view is simply skipped.
     */
    private val nativeAdContainerRef = WeakReference(nativeAdContainer)

    private val adClosedMockViewRef = WeakReference(adClosedMockView)

    override fun closeNativeAd() {
        nativeAdContainerRef.get()?.hide()
        adClosedMockViewRef.get()?.show()
    }

    fun showNativeAdContainer() {
        nativeAdContainerRef.get()?.show()
        adClosedMockViewRef.get()?.gone()
    }

    override fun onAdClicked() {}

    override fun onLeftApplication() {}

    override fun onReturnedToApplication() {}

    override fun onImpression(p0: ImpressionData?) {}
}
