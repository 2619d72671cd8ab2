/*
 * Starts image requests from a drawable resource, a path, a URI or a path with headers, and also
 * offers a background preload and a blocking bitmap fetch.
 */
package kz.albevo.sdk.imageload

import android.graphics.Bitmap

import androidx.annotation.DrawableRes

import java.util.concurrent.ExecutionException

import kz.albevo.sdk.imageload.ImageLoadManager.ImageLoaderRequest

interface ImageLoaderRequestFactory {

    fun preloadImageInBackground(url: String)

    /**
     * Declares the exceptions of a blocking wait, so Java callers must catch them.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmap(urlPath: String): Bitmap

    fun load(@DrawableRes drawableResId: Int): ImageLoaderRequest
    fun load(path: String): ImageLoaderRequest
    fun loadViaUri(uriPath: String): ImageLoaderRequest
    fun load(path: String, headers: Map<String, String>): ImageLoaderRequest
    fun loadCachedOnly(path: String): ImageLoaderRequest

}
