/*
 * A ConstraintLayout that shows the advert's header gallery in a ViewPager, with a page indicator
 * text. setData stores the items and the controller, installs a new
 * HeaderGalleryComponentImageAdapter that reports arrow clicks back here, adds a page listener and
 * draws the indicator. The lateinit controller is assigned only in setData, so setData must run
 * before any page selection. Arrow clicks move the pager by one page. Each page selection
 * refreshes the indicator and tells the controller that an image was swiped.
 */
package kz.dalbebex.advert.details.presentation.component.headergallery

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import kz.dalbebex.R
import kz.dalbebex.utils.setGone

class HeaderGalleryComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), HeaderGalleryComponentImageAdapter.ImageSlideClickedListener {

    lateinit var viewPager: ViewPager
    lateinit var headerGalleryComponentController: HeaderGalleryComponentController

    private var galleryItems = listOf<HeaderGalleryComponentItem>()

    init {
        // Inflating in init makes the pager view available to bindViews, and the indicator view
        // available to setData later.
        inflate(context, R.layout.component_header_gallery, this)
        bindViews()
    }

    /**
     * ViewPager clamps an out-of-range position, so stepping past the first or last page leaves
     * the pager at that end.
     */
    override fun onSlideToLeftClicked() {
        viewPager.currentItem = getPreviousViewPagerItemPosition()
    }

    override fun onSlideToRightClicked() {
        viewPager.currentItem = getNextViewPagerItemPosition()
    }

    private fun bindViews() {
        viewPager = findViewById(R.id.component_header_gallery_viewpager)
    }

    fun setData(viewData: HeaderGalleryComponentViewData, callback: HeaderGalleryComponentController) {
        galleryItems = viewData.galleryItems
        headerGalleryComponentController = callback

        bindAdapter(callback, viewData.photoPlaceHolderResId, viewData.advertId)
        listenPageChanges()
        setUpPageIndicator()
    }

    private fun bindAdapter(callback: HeaderGalleryComponentController, photoPlaceHolderResId: Int, advertId: Long) {
        viewPager.adapter = HeaderGalleryComponentImageAdapter(galleryItems, callback, photoPlaceHolderResId, advertId).apply {
            setImageSlideClickedListener(this@HeaderGalleryComponent)
        }
    }

    private fun listenPageChanges() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                setUpPageIndicator()
                headerGalleryComponentController.onImageSwiped()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * With 0 or 1 item the indicator is hidden. Otherwise it shows a 1-based position: for
     * example, currentItem 2 of 5 items formats with 3 and 5.
     */
    private fun setUpPageIndicator() {
        findViewById<TextView>(R.id.component_header_gallery_page_indicator).apply {
            when {
                galleryItems.size < 2 -> setGone()
                else -> text = context.resources.getString(R.string.fragment_advert_details_images_page_indicator_fmt, (viewPager.currentItem + 1).toString(), galleryItems.size.toString())
            }
        }
    }

    private fun getPreviousViewPagerItemPosition(): Int {
        return viewPager.currentItem - 1
    }

    private fun getNextViewPagerItemPosition(): Int {
        return viewPager.currentItem + 1
    }

}
