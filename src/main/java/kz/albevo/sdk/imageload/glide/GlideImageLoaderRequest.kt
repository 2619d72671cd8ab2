/*
 * Implements the chained image request on top of a Glide RequestBuilder. Most setters write
 * straight into the builder, while shape and scale calls are queued and merged into one
 * MultiTransformation only when an into call starts the load. The into overloads pick the target:
 * a plain ImageView, an ImageView wrapped in a progress target, or a custom target that forwards
 * Glide events to a CustomDrawableTarget callback.
 */
package kz.albevo.sdk.imageload.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ImageView.ScaleType

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import kz.albevo.sdk.imageload.CustomDrawableTarget
import kz.albevo.sdk.imageload.ImageLoadManager.ImageLoaderCallback
import kz.albevo.sdk.imageload.ImageLoadManager.ImageLoaderRequest
import kz.albevo.sdk.imageload.ImageLoadPriority
import kz.albevo.sdk.imageload.glide.targets.progress.DefaultProgressTarget
import kz.albevo.sdk.imageload.glide.transformations.CircleWithBorderBitmapTransformation
import kz.albevo.sdk.imageload.listeners.ImageLoadProgressListener

/**
 * Every setter mutates the shared builder in place and returns this, so one instance describes a
 * single load; imagePath defaults to empty and headers to none.
 */
internal class GlideImageLoaderRequest(
    private val requestBuilder: RequestBuilder<Drawable>,
    private val imagePath: String = "",
    private val headers: Map<String, String> = emptyMap()
) :
    ImageLoaderRequest {

    /**
     * Queued in call order and applied together at into time, so scale(CENTER_CROP) then
     * roundCorners(16f) crops first and rounds the cropped result.
     */
    private val transformations = arrayListOf<Transformation<Bitmap>>()
    /**
     * When non-null, loadInto routes the load through a progress target instead of the plain
     * ImageView.
     */
    private var progressListener: ImageLoadProgressListener? = null

    override fun placeholder(placeholderResource: Int): ImageLoaderRequest {
        requestBuilder.placeholder(placeholderResource)
        return this
    }

    override fun placeholder(placeholderDrawable: Drawable?): ImageLoaderRequest {
        requestBuilder.placeholder(placeholderDrawable)
        return this
    }

    override fun thumbnail(thumbnailUrl: String): ImageLoaderRequest {
        // The lambda supplies this request's headers for the thumbnail URL; headers are used
        // nowhere else in this class.
        val glideUrl = GlideUrl(thumbnailUrl) { headers }

        // The clone copies the builder's options as they stand now, so options set after this
        // call, and the transformations applied at into time, do not reach the thumbnail.
        requestBuilder.thumbnail(requestBuilder.clone().load(glideUrl))
        return this
    }

    override fun applyResultDiskCacheStrategy(): ImageLoaderRequest {
        // RESOURCE keeps only the decoded, transformed result on disk; getOriginalOnly sets DATA,
        // and whichever of the two runs last decides the strategy.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        return this
    }

    override fun errorResource(errorDrawable: Drawable): ImageLoaderRequest {
        requestBuilder.error(errorDrawable)
        return this
    }

    override fun errorResource(errorResource: Int): ImageLoaderRequest {
        requestBuilder.error(errorResource)
        return this
    }

    override fun highQuality(): ImageLoaderRequest {
        requestBuilder.format(DecodeFormat.PREFER_ARGB_8888)
        return this
    }

    override fun getOriginalOnly(): ImageLoaderRequest {
        // Caches the source data on disk and raises priority to IMMEDIATE; a later priority call
        // replaces that priority.
        requestBuilder
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .priority(Priority.IMMEDIATE)

        return this
    }

    override fun resize(width: Int, height: Int): ImageLoaderRequest {
        // Both sides must be positive, otherwise the size is left alone; resize(0, 200) changes
        // nothing.
        if (width > 0 && height > 0) {
            requestBuilder.override(width, height)
        }
        return this
    }

    override fun priority(imageLoadPriority: ImageLoadPriority): ImageLoaderRequest {
        when (imageLoadPriority) {
            ImageLoadPriority.Immediate -> {
                requestBuilder.priority(Priority.IMMEDIATE)
            }
            ImageLoadPriority.High -> {
                requestBuilder.priority(Priority.HIGH)
            }
            ImageLoadPriority.Normal -> {
                requestBuilder.priority(Priority.NORMAL)
            }
            ImageLoadPriority.Low -> {
                requestBuilder.priority(Priority.LOW)
            }
        }
        return this
    }

    override fun scale(scaleType: ScaleType): ImageLoaderRequest {
        // Adds to the queue rather than replacing, so two scale calls apply both.
        when (scaleType) {
            ScaleType.CENTER_INSIDE -> {
                transformations.add(CenterInside())
            }
            ScaleType.CENTER_CROP -> {
                transformations.add(CenterCrop())
            }
            else -> {
                // Every other ScaleType, such as FIT_XY or CENTER, falls back to FitCenter.
                transformations.add(FitCenter())
            }
        }
        return this
    }

    override fun doNotAnimate(): ImageLoaderRequest {
        requestBuilder.dontAnimate()
        return this
    }

    override fun progressListener(progressListener: ImageLoadProgressListener?): ImageLoaderRequest {
        this.progressListener = progressListener
        return this
    }

    override fun roundCorners(radius: Float): ImageLoaderRequest {
        // The radius is truncated to whole pixels, so 12.7f becomes 12.
        val roundedCorners = RoundedCorners(radius.toInt())
        transformations.add(roundedCorners)
        return this
    }

    override fun roundCorners(
        radiusTopLeft: Float,
        radiusTopRight: Float,
        radiusBottomRight: Float,
        radiusBottomLeft: Float
    ): ImageLoaderRequest {
        val roundedCorners = GranularRoundedCorners(
            radiusTopLeft,
            radiusTopRight,
            radiusBottomRight,
            radiusBottomLeft
        )
        transformations.add(roundedCorners)
        return this
    }

    override fun circleCrop(): ImageLoaderRequest {
        transformations.add(CircleCrop())
        return this
    }

    override fun circleWithBorderCrop(borderSize: Float, borderColor: Int): ImageLoaderRequest {
        transformations.add(
            CircleWithBorderBitmapTransformation(
                borderSize,
                borderColor
            )
        )
        return this
    }

    override fun into(imageView: ImageView) {
        loadInto(imageView)
    }

    override fun into(imageView: ImageView, callback: ImageLoaderCallback?) {
        loadInto(imageView, callback)
    }

    override fun into(customDrawableTarget: CustomDrawableTarget) {
        // Transformations are merged before into because the load starts there; this path uses
        // neither the result callback nor the progress listener.
        configureTransformations()
        requestBuilder.into(getGlideCustomDrawableTarget(customDrawableTarget))
    }

    private fun getGlideCustomDrawableTarget(
        customDrawableTarget: CustomDrawableTarget
    ): CustomTarget<Drawable> {
        // A null width or height becomes SIZE_ORIGINAL, so that side loads at the image's own
        // size; the transition argument is dropped and only the drawable is forwarded.
        return object : CustomTarget<Drawable>(
            customDrawableTarget.width ?: Target.SIZE_ORIGINAL,
            customDrawableTarget.height ?: Target.SIZE_ORIGINAL
        ) {

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                customDrawableTarget.resultCallback.onResourceReady(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                customDrawableTarget.resultCallback.onLoadCleared(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                customDrawableTarget.resultCallback.onLoadFailed(errorDrawable)
            }

        }
    }

    private fun loadInto(imageView: ImageView, callback: ImageLoaderCallback? = null) {
        // The callback is attached only when imagePath is non-empty, so a request built with the
        // default empty path never reports to it.
        callback?.let {
            if (imagePath.isNotEmpty()) {
                requestBuilder.listener(
                    RequestListenerWrapper(imagePath, it, imageView, okHttpGlideModule)
                )
            }
        }

        // With a progress listener the view is wrapped in a progress target; otherwise the builder
        // loads straight into the view.
        progressListener?.let {
            val target = getProgressTarget(imageView, it, imagePath)
            // Must run before into in both branches, since into starts the load and later builder
            // changes would not reach it.
            configureTransformations()
            requestBuilder.into(target)
        } ?: run {
            configureTransformations()
            requestBuilder.into(imageView)
        }
    }

    private fun configureTransformations() {
        // An empty queue leaves the builder's own transformation settings untouched.
        if (transformations.isNotEmpty()) {
            val multiTransformation = MultiTransformation(transformations)
            requestBuilder.transform(multiTransformation)
        }
    }

    private fun getProgressTarget(
        imageView: ImageView,
        progressListener: ImageLoadProgressListener,
        path: String
    ): Target<Drawable> {
        // Wraps a DrawableImageViewTarget for display, receives the shared module, and takes the
        // path as its model.
        return DefaultProgressTarget(
            progressListener,
            okHttpGlideModule,
            DrawableImageViewTarget(imageView)
        ).also { it.model = path }
    }

    companion object {

        /**
         * One instance for the whole process, shared by every request's listener wrapper and
         * progress target.
         */
        private val okHttpGlideModule = OkHttpGlideModule()

    }

}

private const val EMPTY_STRING = ""
