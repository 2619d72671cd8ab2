package kz.albevo.sdk.imageload.glide

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("RequestListenerWrapper")

/**
 *
 * Default RequestListener implementation to avoid duplication of the code.
 * Also doesn't allow to double setting error and ready resource drawables
 * Uses  [OkHttpGlideModule] methods to determinate if Drawable has been loaded from memory cache or from server.
 * It uses url as cache key
 *
 *
 * When any of methods are called, it will clear url from the caching module
 */
internal class RequestListenerWrapper(url: String,
                                      private val imageLoaderCallback: ImageLoadManager.ImageLoaderCallback,
                                      private val imageView: ImageView,
                                      private val okHttpGlideModule:OkHttpGlideModule
) : RequestListener<Drawable> {
    // Set once in init, before any callback runs.
    private val startTime: Long

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        if (model == null) {
            return false
        }
        // The model's string form must equal the URL passed to the constructor, or the cache check
        // and forget miss the mark.
        val url = model.toString()
        imageLoaderCallback.onError(e ?: GlideException("Failed to load $url"), elapsedTime, isFromCache(url))
        okHttpGlideModule.forget(url)
        // Returning true tells Glide the failure is handled, so it does not set its error
        // drawable.
        return true
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
                                 isFirstResource: Boolean): Boolean {
        // With no model there is nothing to report, so Glide handles the result itself.
        if (model == null) {
            return false
        }
        val url = model.toString()
        // Bitmap drawables give their own bitmap; other kinds are drawn into a new one.
        val bitmap = (resource as? BitmapDrawable)?.bitmap ?: resource.toBitmap()
        imageView.setImageDrawable(resource)
        imageLoaderCallback.onSuccess(bitmap, elapsedTime, isFromCache(url))
        okHttpGlideModule.forget(url)
        // Returning true stops Glide from setting the resource again, since it was set above.
        return true
    }

    private fun isFromCache(model: String): Boolean {
        return okHttpGlideModule.isLoadedFromCache(model)
    }

    private val elapsedTime: Long
        // Milliseconds since this wrapper was created, which is close to the request start.
        private get() = System.currentTimeMillis() - startTime

    init {
        startTime = System.currentTimeMillis()
        // Marks the url as expected; a network load removes it again
        this.okHttpGlideModule.expect(url, null)
    }
}
