/*
 * Shows one image full screen and lets the user dismiss it by swiping back. `onCreate` reads the
 * `Image` from the arguments. `onViewCreated` then wires up the views and starts loading the image
 * into the `TouchImageView`, showing a progress indicator until the loader calls back. The swipe
 * layout reports drag progress, which fades the background and the back button, and finishing the
 * swipe acts as a back press. The touch and double-tap listeners turn pull-to-back on or off
 * depending on the zoom state and on two-finger pinches.
 */
package kz.albevo.imageviewer.presentation

import android.graphics.Bitmap
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import kz.albevo.imageviewer.presentation.model.Image
import kz.albevo.message.R
import kz.albevo.message.common.presentation.SwipeBackLayout
import kz.albevo.message.common.presentation.TouchImageView
import kz.albevo.message.common.presentation.callback.LoadableView
import kz.albevo.sdk.imageload.ImageLoadManager

/**
 * Alpha is computed as this value minus a drag fraction, so a fraction of 0.25 gives alpha 0.75
 * and a fraction of 1 gives 0.
 */
private const val ALPHA_MAX: Int = 1

/**
 * Two pointers down at once are treated as a pinch.
 */
private const val PINCHING_FINGER_AMOUNT: Int = 2

class ImageViewerFragment : Fragment(),
        SwipeBackLayout.SwipeBackListener,
        ImageLoadManager.ImageLoaderCallback {

    private lateinit var image: Image
    private lateinit var photoProgressBar: LoadableView
    private lateinit var touchImageView: TouchImageView
    private lateinit var swipeBackLayout: SwipeBackLayout
    private lateinit var backgroundView: View
    private lateinit var backButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the arguments lack the image, so the fragment must be created with that
        // argument, as `ImageViewerRouter.createInstance` does.
        image = arguments?.getParcelable(IMAGE_VIEWER_IMAGE_KEY)
                ?: throw IllegalArgumentException("You should pass image to open this screen")
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_image_viewer, container, false)

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This order is required because `loadImage` uses `photoProgressBar` and `touchImageView`,
        // which are `lateinit` fields assigned in `initViews`.
        initViews(view)
        loadImage()
    }

    override fun onViewPositionChanged(fractionAnchor: Float,
                                       fractionScreen: Float) {
        backgroundView.alpha = ALPHA_MAX - fractionScreen
        backButton.alpha = ALPHA_MAX - fractionAnchor
    }

    override fun onSwipeFinished() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    override fun onSuccess(bitmap: Bitmap,
                           elapsedTime: Long,
                           isFromCache: Boolean) {
        hideProgress()
        // A newly loaded image starts at the minimum zoom.
        touchImageView.setZoom(touchImageView.minZoom)
    }

    override fun onError(e: Exception,
                         elapsedTime: Long,
                         isFromCache: Boolean) {
        hideProgress()
    }

    private fun initViews(view: View) {
        // This is the root view, so changing its alpha affects the whole inflated layout.
        backgroundView = view

        photoProgressBar = view.findViewById(R.id.fragment_image_viewer_progress_bar)

        touchImageView = view.findViewById(R.id.fragment_image_viewer_touch_image_view)
        touchImageView.setOnTouchListener(ImageTouchListener())
        touchImageView.setOnDoubleTapListener(ImageDoubleTapListener())

        backButton = view.findViewById(R.id.fragment_image_viewer_back_button)
        backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        swipeBackLayout = view.findViewById(R.id.fragment_image_viewer_swipe_back_layout)
        // Pull-to-back starts off, and only the touch listeners switch it on.
        swipeBackLayout.setEnablePullToBack(false)
        swipeBackLayout.setOnSwipeBackListener(this)
        swipeBackLayout.addDragEdge(2)
        swipeBackLayout.addDragEdge(8)
    }

    private fun loadImage() {
        showProgress()

        val loader = ImageLoadManager.with(this)

        // Local images are loaded by URI, and all others through `load` with the url.
        val loaderRequest = if (image.isLocal)
            loader.loadViaUri(image.url)
        else
            loader.load(image.url)

        // On failure the error drawable is shown, and either callback hides the progress
        // indicator.
        loaderRequest.errorResource(R.drawable.ic_photo_load_error)
                .into(touchImageView, this)
    }

    private fun showProgress() {
        // The guard makes repeated calls harmless, and `hideProgress` uses the same guard in
        // reverse.
        if (photoProgressBar.isLoading) {
            return
        }

        photoProgressBar.startLoading()
    }

    private fun hideProgress() {
        if (!photoProgressBar.isLoading) {
            return
        }

        photoProgressBar.stopLoading()
    }

    private inner class ImageDoubleTapListener: GestureDetector.OnDoubleTapListener {

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = false

        override fun onDoubleTap(e: MotionEvent): Boolean = false

        /**
         * Each double-tap event allows pull-to-back only while the image is not zoomed, and
         * returns false so the event is not consumed.
         */
        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            val isZoomedTouchImageView = touchImageView.isZoomed
            swipeBackLayout.setEnablePullToBack(!isZoomedTouchImageView)

            return false
        }
    }

    private inner class ImageTouchListener : View.OnTouchListener {

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // A two-finger touch disables pull-to-back and is not consumed. When the image is not
            // zoomed, UP disables pull-to-back, DOWN enables it, and both are consumed. Any other
            // event is left unconsumed.
            when {
                event.pointerCount == PINCHING_FINGER_AMOUNT -> {
                    swipeBackLayout.setEnablePullToBack(false)
                    return false
                }

                !touchImageView.isZoomed && event.action == MotionEvent.ACTION_UP -> swipeBackLayout.setEnablePullToBack(false)

                !touchImageView.isZoomed && event.action == MotionEvent.ACTION_DOWN -> {
                    val isZoomedTouchImageView = touchImageView.isZoomed
                    swipeBackLayout.setEnablePullToBack(!isZoomedTouchImageView)

                    if (isZoomedTouchImageView) {
                        return false
                    }
                }

                else -> return false
            }

            // Returning true consumes the event.
            return true
        }
    }
}
