/*
 * Shows one image filling its parent, with a loading spinner centred over it. loadView builds a
 * FrameLayout holding a centre-cropped ImageView and a ProgressBar, and keeps both in fields.
 * configureViewWithModel merges the new model into the one kept from the last call and starts
 * loading mainImage through imageLoadManager. When the load succeeds or fails, the result goes to
 * imageLoadStatusListener and setGone is called on the spinner. loadView must run first, and the
 * caller must set both image-loading properties before configuring.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentImageLoader
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.ui.loadImage
import kz.albevo.bff.utilities.mergeComponentModel
import kz.albevo.bff.utilities.setGone
import kz.albevo.bff.utilities.setVisible
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener

/**
 * Default implementation for a Banner
 */
class BannerComponent : BffComponent, BffComponentImageLoader {
    override lateinit var view: View
    override lateinit var imageLoadManager: ImageLoaderRequestFactory
    override lateinit var imageLoadStatusListener: ImageLoadStatusListener

    private lateinit var imageView: ImageView
    private lateinit var progressBar: ProgressBar

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            addView(getImageView(context))
            addView(getProgressBar(context))
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // On the first call recycledComponentModel is null, so the inner let yields null and the
        // elvis falls back to model. On later calls, mergeComponentModel(previous, new) combines
        // the two.
        val finalModel = recycledComponentModel.let { recycledModel ->
            recycledModel?.let { mergeComponentModel(it, model) }
        } ?: model
        // Stored so the next configure call merges onto this result instead of the raw model.
        recycledComponentModel = finalModel
        // With no mainImage, no load starts, and the spinner stays in the state getProgressBar
        // gave it.
        finalModel.mainImage?.let {
            imageView.loadImage(it, imageLoadManager, object : ImageLoadStatusListener {
                override fun onImageDownloaded(photoUrl: String, downloadTime: Long, isFromCache: Boolean) {
                    imageLoadStatusListener.onImageDownloaded(photoUrl, downloadTime, isFromCache)
                    // Both callbacks forward first and then act on the spinner, so success and
                    // failure end the same way visually.
                    progressBar.setGone()
                }

                override fun onImageDownloadFailed(photoUrl: String, elapsedTime: Long, isFromCache: Boolean) {
                    imageLoadStatusListener.onImageDownloadFailed(photoUrl, elapsedTime, isFromCache)
                    progressBar.setGone()
                }
            })
        }

        // Attributes go on the image view whether or not an image was requested.
        imageView.configureAttributes(finalModel.attributes)
    }

    private fun getImageView(context: Context): ImageView {
        val imageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // Kept in a field because configureViewWithModel and the load callbacks reach the image
        // view through it, not through view.
        this.imageView = imageView
        return imageView
    }

    private fun getProgressBar(context: Context): ProgressBar {
        val progressBar = ProgressBar(context).apply {
            // FrameLayout params are used because the parent is the FrameLayout from loadView;
            // CENTER gravity puts the wrap-content spinner in the middle of the image.
            val progressBarLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }

            layoutParams = progressBarLayoutParams
            setVisible()
        }

        this.progressBar = progressBar
        return progressBar
    }
}
