/*
 * Static entry point for image loading: each with overload hands its Context or Fragment to one
 * Glide-backed factory and returns a request factory, from which callers build an
 * ImageLoaderRequest. The request is a fluent builder in which every option returns the request
 * itself, and one of the into calls ends the chain and starts the load into an ImageView or a
 * custom target. ImageLoaderCallback reports the outcome with the elapsed time and a cache flag.
 */
package kz.albevo.sdk.imageload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import kz.albevo.sdk.imageload.glide.GlideImageLoadFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadProgressListener

class ImageLoadManager {

    companion object {

        /**
         * Created once with the companion and shared by every with call, so changing the backend
         * means changing only this line.
         */
        private val factory: ImageLoadFactory = GlideImageLoadFactory()

        @JvmStatic
        fun with(context: Context): ImageLoaderRequestFactory {
            return factory.makeRequestFactory(context)
        }

        @JvmStatic
        fun with(fragment: Fragment): ImageLoaderRequestFactory {
            return factory.makeRequestFactory(fragment)
        }

        /**
         * Only the view's context is passed on, so the request is bound to that context rather
         * than to the view or to a Fragment.
         */
        @JvmStatic
        fun with(view: View): ImageLoaderRequestFactory {
            return factory.makeRequestFactory(view.context)
        }

    }

    interface ImageLoaderRequest {
        fun placeholder(placeholderResource: Int): ImageLoaderRequest
        fun placeholder(placeholderDrawable: Drawable?): ImageLoaderRequest
        fun errorResource(@DrawableRes errorResource: Int): ImageLoaderRequest
        fun errorResource(errorDrawable: Drawable): ImageLoaderRequest
        fun thumbnail(thumbnailUrl: String): ImageLoaderRequest
        fun highQuality(): ImageLoaderRequest
        fun getOriginalOnly(): ImageLoaderRequest
        fun resize(width: Int, height: Int): ImageLoaderRequest
        fun priority(imageLoadPriority: ImageLoadPriority): ImageLoaderRequest
        fun scale(scaleType: ScaleType): ImageLoaderRequest
        fun doNotAnimate(): ImageLoaderRequest
        fun progressListener(progressListener: ImageLoadProgressListener?): ImageLoaderRequest
        fun roundCorners(radius: Float): ImageLoaderRequest
        fun roundCorners(
            radiusTopLeft: Float,
            radiusTopRight: Float,
            radiusBottomRight: Float,
            radiusBottomLeft: Float
        ): ImageLoaderRequest

        fun circleCrop(): ImageLoaderRequest
        fun circleWithBorderCrop(borderSize: Float, @ColorInt borderColor: Int): ImageLoaderRequest
        fun applyResultDiskCacheStrategy(): ImageLoaderRequest

        /**
         * Terminal calls: nothing loads until one of these runs, and options set afterwards do not
         * affect that load.
         */
        fun into(imageView: ImageView)
        fun into(imageView: ImageView, callback: ImageLoaderCallback?)
        fun into(customDrawableTarget: CustomDrawableTarget)

    }

    interface ImageLoaderCallback {
        fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean)
        fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean)
    }

}
