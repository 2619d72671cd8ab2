/*
 * Wraps a Glide target to report load progress. onLoadStarted records the start time, registers
 * this target with the OkHttp module for model and reports Started. Byte counts arrive through
 * onProgress as Downloading percentages. Ready, failed and cleared loads unregister model before
 * passing on, and size, request and lifecycle calls go straight to the wrapped target.
 */
package kz.albevo.sdk.imageload.glide.targets.progress

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import kz.albevo.sdk.imageload.ImageLoadStatus
import kz.albevo.sdk.imageload.glide.OkHttpGlideModule
import kz.albevo.sdk.imageload.listeners.ImageLoadProgressListener
import kz.albevo.sdk.imageload.listeners.ProgressListener

private const val FULL_PROGRESS = 100
private const val NO_PROGRESS = 0

/**
 * Target that passes everything on to [target] and reports the progress of loading [model] to
 * [progressListener]. [model] must be set to the loaded url before the load starts.
 */
internal class DefaultProgressTarget(
    private val progressListener: ImageLoadProgressListener,
    private val okHttpGlideModule: OkHttpGlideModule,
    private val target: Target<Drawable>
) : Target<Drawable>, ProgressListener {

    /**
     * When null, nothing is registered and only the Started, Completed and Failed stages are
     * reported.
     */
    var model: String? = null

    private var startTime = 0L

    /**
     * Zero until onLoadStarted has run, so a result delivered without a start reports 0 ms.
     */
    private val elapsedTime: Long
        get() = if (startTime == 0L) 0L else System.currentTimeMillis() - startTime

    override fun onLoadStarted(placeholder: Drawable?) {
        startTime = System.currentTimeMillis()
        model?.let { okHttpGlideModule.expect(it, this) }
        progressListener.onProgressChanged(ImageLoadStatus.Started, NO_PROGRESS, 0L)
        target.onLoadStarted(placeholder)
    }

    override fun onProgress(bytesRead: Long, expectedLength: Long) {
        // The length is unknown (-1) when the server sent none, so no share can be given.
        val progress = if (expectedLength > 0) (FULL_PROGRESS * bytesRead / expectedLength).toInt() else NO_PROGRESS
        progressListener.onProgressChanged(ImageLoadStatus.Downloading, progress, elapsedTime)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        forgetModel()
        progressListener.onProgressChanged(ImageLoadStatus.Completed, FULL_PROGRESS, elapsedTime)
        target.onResourceReady(resource, transition)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        forgetModel()
        progressListener.onProgressChanged(ImageLoadStatus.Failed, NO_PROGRESS, elapsedTime)
        target.onLoadFailed(errorDrawable)
    }

    /**
     * Clearing reports no stage to the listener; it only unregisters and passes the call on.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        forgetModel()
        target.onLoadCleared(placeholder)
    }

    override fun getSize(cb: SizeReadyCallback) = target.getSize(cb)

    override fun removeCallback(cb: SizeReadyCallback) = target.removeCallback(cb)

    /**
     * The request is kept on the wrapped target, so Glide and that target see the same one.
     */
    override fun setRequest(request: Request?) {
        target.request = request
    }

    override fun getRequest(): Request? = target.request

    override fun onStart() = target.onStart()

    override fun onStop() = target.onStop()

    override fun onDestroy() = target.onDestroy()

    private fun forgetModel() {
        model?.let { okHttpGlideModule.forget(it) }
    }
}
