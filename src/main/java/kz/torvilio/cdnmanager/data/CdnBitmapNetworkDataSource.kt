/*
 * Contract for fetching a Bitmap from a CDN URL; null allowed.
 */
package kz.torvilio.cdnmanager.data

import android.graphics.Bitmap

internal interface CdnBitmapNetworkDataSource {
    fun getBitmapFromCdn(srcUrl: String): Bitmap?
}
