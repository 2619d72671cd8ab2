/*
 * A PagerAdapter that builds one page per HeaderGalleryComponentItem, either an inflated image
 * page or a YandexBannerComponent. Each page is added to the container and returned as its own
 * key. That is why isViewFromObject compares the view with the key and destroyItem removes that
 * same view. Left and right arrow buttons on each page go to the optional
 * ImageSlideClickedListener. Taps on remote photos go to the HeaderGalleryComponentController
 * along with the page position. Remote photos load with the advert id as referer, and a progress
 * bar shows until the load ends.
 */
package kz.dalbebex.advert.details.presentation.component.headergallery

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.loadWithAdvertIdReferer
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.component.yandexbanner.YandexBannerComponent
import kz.dalbebex.extensions.inflate
import kz.dalbebex.utils.setDebouncedOnClickListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

class HeaderGalleryComponentImageAdapter(
    private val galleryItems: List<HeaderGalleryComponentItem>,
    private val callback: HeaderGalleryComponentController,
    private val photoPlaceHolderResId: Int,
    private val advertId: Long
) : PagerAdapter() {

    /**
     * The listener is nullable and set after construction, so the safe calls drop any arrow clicks
     * that come before setImageSlideClickedListener.
     */
    private var imageSlideClickedListener: ImageSlideClickedListener? = null

    interface ImageSlideClickedListener {
        fun onSlideToLeftClicked()
        fun onSlideToRightClicked()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = galleryItems[position]
        // The when is used as a value and must cover every item kind, so any new kind of
        // HeaderGalleryComponentItem needs a branch here.
        return when (item) {
            is HeaderGalleryComponentItem.Image -> getGalleryImageView(container, item, position)
            is HeaderGalleryComponentItem.YandexBanner -> getYandexBannerView(container, item)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return galleryItems.size
    }

    fun setImageSlideClickedListener(imageSlideClickedListener: ImageSlideClickedListener) {
        this.imageSlideClickedListener = imageSlideClickedListener
    }

    private fun getYandexBannerView(
        container: ViewGroup,
        headerGalleryComponentItem: HeaderGalleryComponentItem.YandexBanner
    ): YandexBannerComponent {
        return YandexBannerComponent(container.context).apply {
            setData(headerGalleryComponentItem.viewData)

            // The banner is added before its arrow buttons are looked up, because the lookup
            // searches the container rather than the banner itself.
            container.addView(this)

            container.findViewById<View>(R.id.component_yandex_banner_left_slide_button).setOnClickListener {
                imageSlideClickedListener?.onSlideToLeftClicked()
            }
            container.findViewById<View>(R.id.component_yandex_banner_right_slide_button).setOnClickListener {
                imageSlideClickedListener?.onSlideToRightClicked()
            }
        }
    }

    private fun getGalleryImageView(container: ViewGroup, headerGalleryComponentItem: HeaderGalleryComponentItem.Image, position: Int): View {
        val itemView = container.inflate(R.layout.component_item_gallery_image)

        container.addView(itemView)
        bindGalleryImage(itemView, headerGalleryComponentItem, position)

        return itemView
    }

    private fun bindGalleryImage(container: View, galleryImage: HeaderGalleryComponentItem.Image, position: Int) {
        val imageView = container.findViewById<ImageView>(R.id.component_item_gallery_image_view)
        container.findViewById<View>(R.id.component_item_gallery_image_left_slide_button).setOnClickListener {
            imageSlideClickedListener?.onSlideToLeftClicked()
        }
        container.findViewById<View>(R.id.component_item_gallery_image_right_slide_button).setOnClickListener {
            imageSlideClickedListener?.onSlideToRightClicked()
        }

        // Destructuring takes the first two components of the Image item: the URL and the local
        // resource id.
        val (photoUrl, imageResId) = galleryImage
        // -1 means there is no local image resource, so the photo is loaded from its URL
        if (imageResId != -1) {
            // A local resource is shown at once and the method returns. Such a page gets no tap
            // listener, no progress bar and no remote load.
            imageView.setImageResource(imageResId)
            return
        }

        imageView.setDebouncedOnClickListener {
            callback.onImageGalleryClicked(position)
        }

        loadImage(container, imageView, photoUrl)
    }

    private fun loadImage(
        containerView: View,
        imageView: ImageView,
        photoUrl: String
    ) {
        // The progress bar is shown before the request and hidden on both success and error. On
        // error, the placeholder replaces the image.
        val progressBar = containerView.findViewById<View>(R.id.component_item_gallery_image_progress_bar)
        progressBar.setVisible()

        ImageLoadManager.with(imageView)
            .loadWithAdvertIdReferer(photoUrl, advertId)
            .into(imageView, object : ImageLoadManager.ImageLoaderCallback {
                override fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean) {
                    progressBar.setGone()
                    imageView.setImageResource(photoPlaceHolderResId)
                }

                override fun onSuccess(bitmap: Bitmap, elapsedTime: Long, isFromCache: Boolean) {
                    progressBar.setGone()
                }
            })
    }
}
