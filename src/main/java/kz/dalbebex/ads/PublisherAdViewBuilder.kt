/*
 * Creates ad manager views with a fixed size and unit id, and builds ad requests with category and
 * city targeting and an optional content URL.
 */
package kz.dalbebex.ads

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class PublisherAdViewBuilder(val adSize: AdSize,
		val adUnitId: String,
		val isDebugMode: Boolean = false) {
	
	fun build(context: Context): AdManagerAdView = AdManagerAdView(context).apply {
		setAdSizes(adSize)
		setAdUnitId(adUnitId)
	}
	
	fun getAdRequest(targetingData: TargetingData): AdManagerAdRequest {
		return AdManagerAdRequest.Builder().run {
			addCustomTargeting("kr_and_category_id", targetingData.categoryId)
			addCustomTargeting("kr_and_city_id", targetingData.cityId)
			
			with(targetingData.contentUrl) {
				// `until` excludes the bound, so only URLs of 1 to 511 characters are set; an
				// empty URL or one of 512 or more characters is skipped.
				if (length in 1 until CONTENT_URL_MAX_LENGTH) {
					setContentUrl(this)
				}
			}
			
			build()
		}
	}
}
