/*
 * Pages complex photos in a view pager, where each page is inflated from a layout, wired to click
 * callbacks and filled by an image request. The adapter holds its own photo list, which
 * updatePhotos replaces wholesale, and each page reads that list by position when it is created.
 * Page views serve as the pager's key objects, and instantiateItem, isViewFromObject and
 * destroyItem all rely on that.
 */
package kz.dalbebex.complex.results.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.albevo.sdk.imageload.listeners.getDefaultImageLoadProgressListener
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.complex.domain.model.ComplexPhoto
import kz.dalbebex.complex.results.presentation.ComplexAdvertClickListener

class ComplexAdvertPhotoAdapter(
    private val context: Context,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val imageLoadStatusListener: ImageLoadStatusListener,
    private val complexAdvertClickListener: ComplexAdvertClickListener
) : PagerAdapter() {

    /**
     * Positions index into this list, so it must not change without a matching
     * notifyDataSetChanged.
     */
    private val complexPhotos: MutableList<ComplexPhoto> = mutableListOf()

    /**
     * This works because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_complex_advert_photo, container, false)

        // Listeners and the image request are set up before the view is attached to the container.
        configureViews(view, position)

        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because every key returned by instantiateItem is a View.
        container.removeView(obj as View)
    }

    override fun getCount() = complexPhotos.size

    fun updatePhotos(newComplexPhotos: List<ComplexPhoto>) {
        complexPhotos.clear()
        complexPhotos.addAll(newComplexPhotos)
        // Without this call, the pager's page count would no longer match the list.
        notifyDataSetChanged()
    }

    private fun configureViews(view: View, position: Int) {
        val photoView: View = view.findViewById(R.id.layout_complex_advert_photo_view)
        val requestCallTextView: TextView = view.findViewById(R.id.layout_complex_advert_photo_request_call_text_view)
        val makeCallTextView: TextView = view.findViewById(R.id.layout_complex_advert_photo_make_call_text_view)

        view.setOnClickListener {
            complexAdvertClickListener.onPhotoClicked()
        }
        requestCallTextView.setOnClickListener {
            complexAdvertClickListener.onPhotoRequestCallClicked()
        }
        makeCallTextView.setOnClickListener {
            complexAdvertClickListener.onPhotoMakeCallClicked()
        }

        // The photo view is shown only when calling is enabled for this photo.
        photoView.setVisible(complexPhotos[position].isCallingEnabled)

        loadPhoto(view, position)
    }

    private fun loadPhoto(view: View, position: Int) {
        val photoImageView: ImageView = view.findViewById(R.id.layout_complex_advert_photo_image_view)
        val photoUrl: String = complexPhotos[position].url

        // A placeholder drawable is set on the request. Both success and error report the URL and
        // elapsed time to the status listener.
        imageLoadManager.load(photoUrl)
            .progressListener(getDefaultImageLoadProgressListener(photoUrl, imageLoadStatusListener))
            .placeholder(R.drawable.ic_no_complex_photo)
            .into(photoImageView, object : ImageLoadManager.ImageLoaderCallback {
                override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
                    imageLoadStatusListener.onImageDownloaded(photoUrl, elapsedTime, false)
                }

                override fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean) {
                    imageLoadStatusListener.onImageDownloadFailed(photoUrl, elapsedTime, false)
                }
            })
    }

}
