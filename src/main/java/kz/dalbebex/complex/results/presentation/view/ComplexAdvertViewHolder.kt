/*
 * Binds one complex advert list item. On bind, it casts the item to ComplexAdvert and stores it.
 * It then fills in the price, labels, address, flat-plan count and list, favourite icon, price
 * hint and a swipeable photo pager. Every later callback reads that stored advert: view clicks
 * arrive in doClick, photo taps come back from the photo adapter through the onPhoto methods, and
 * swipes arrive in onPageSelected. Each callback becomes a call on the item listener or opens the
 * complex details screen through the router. A rebind that carries only payloads refreshes just
 * the favourite icon.
 */
package kz.dalbebex.complex.results.presentation.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.complex.domain.model.ComplexFlatPlan
import kz.dalbebex.complex.domain.model.ComplexListBaseItem
import kz.dalbebex.complex.domain.model.ComplexPhoto
import kz.dalbebex.complex.results.domain.PhotoSwipeAnalyticsModel
import kz.dalbebex.complex.results.presentation.ComplexAdvertClickListener
import kz.dalbebex.complex.results.presentation.ComplexAdvertItemListener
import kz.dalbebex.ui.DebouncingOnClickListener
import kz.dalbebex.utils.toStringOrNull

/**
 * Event screen name passed with call actions that start from the photo pager; actions from the
 * card's own buttons pass "complex_listing" instead.
 */
private const val COMPLEX_LISTING_PHOTO = "complex_listing_photo"
/**
 * Serves two roles: the photo count above which the tab indicator is shown, and the offset that
 * turns zero-based pager positions into one-based analytics positions.
 */
private const val ONE_PHOTO = 1

@Suppress("LongParameterList")
class ComplexAdvertViewHolder(
    view: View,
    imageLoadManager: ImageLoaderRequestFactory,
    imageLoadStatusListener: ImageLoadStatusListener,
    private val complexDetailsRouter: ComplexDetailsRouter,
    private val complexAdvertItemListener: ComplexAdvertItemListener
) : BaseComplexViewHolder(view),
    DebouncingOnClickListener,
    ComplexAdvertClickListener,
    ViewPager.OnPageChangeListener {

    private val complexPriceTextView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_price_text_view)
    private val complexFavoriteIcon: ImageView = itemView.findViewById<ImageView>(R.id.layout_complex_advert_favorite_icon)
    private val complexBaspanaTextView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_7_20_25_text_view)
    private val complexIpotekaTextView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_ipoteka_text_view)
    private val complexInstallmentTextView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_installment_text_view)
    private val complexAddressTextView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_address_text_view)
    private val complexCallButtonLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layout_complex_advert_buttons_linear_layout)
    private val complexNameTextView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_complex_name_text_view)
    private val complexStateTextView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_project_state_text_view)
    private val complexHasVideoTextView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_has_video_text_view)
    private val complexDivider: View = itemView.findViewById<View>(R.id.layout_complex_advert_divider)
    private val complexNumberView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_flats_number_text_view)
    private val flatPlanRecyclerView: RecyclerView =
        itemView.findViewById<RecyclerView>(R.id.layout_complex_advert_flat_plans_recycler_view)
    private val showAllView: TextView =
        itemView.findViewById<TextView>(R.id.layout_complex_advert_layouts_show_all)
    private val orderCallView: TextView =
        itemView.findViewById<TextView>(R.id.layout_complex_advert_request_call_text_view)
    private val makeCallView: TextView =
        itemView.findViewById<TextView>(R.id.layout_complex_advert_make_call_text_view)

    private val photoViewPager: ViewPager = itemView.findViewById<ViewPager>(R.id.layout_complex_advert_photo_view_pager)
    private val photoTabLayout: TabLayout = itemView.findViewById<TabLayout>(R.id.layout_complex_advert_tab_layout)
    private val photoPlaceholder: View = itemView.findViewById<View>(R.id.layout_complex_advert_photo_placeholder)

    private val priceHintTextView: TextView = itemView.findViewById<TextView>(R.id.layout_complex_advert_price_hint_text_view)

    /**
     * The holder passes itself as the adapter's click listener, so taps inside a photo page come
     * back to onPhotoMakeCallClicked, onPhotoRequestCallClicked and onPhotoClicked.
     */
    private val photoAdapter: ComplexAdvertPhotoAdapter = ComplexAdvertPhotoAdapter(
        itemView.context,
        imageLoadManager,
        imageLoadStatusListener,
        this
    )
    private val flatPlanAdapter = ComplexFlatPlanAdapter()

    /**
     * Zero-based page that was selected before the current swipe; bindPhotoSlider resets it and
     * onPageSelected updates it after reporting.
     */
    private var previousPhotoPosition: Int = 0

    /**
     * lateinit, so any click or page callback that fires before bind has received a ComplexAdvert
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var complexAdvert: ComplexAdvert

    override fun onPhotoMakeCallClicked() {
        complexAdvertItemListener.onMakeCallClicked(complexAdvert, COMPLEX_LISTING_PHOTO)
    }

    override fun onPhotoRequestCallClicked() {
        openOrderCallFragment(complexAdvert, COMPLEX_LISTING_PHOTO)
    }

    override fun onPhotoClicked() {
        // The complex-clicked event is sent only when toStringOrNull yields a value. The details
        // screen still opens, with an empty URL when url is null.
        complexAdvert.userId.toStringOrNull()?.let { complexAdvertItemListener.onComplexClicked(it) }
        itemView.context.let { context ->
            openComplexDetails(context, complexAdvert.url.orEmpty())
        }
    }

    override fun onPageSelected(position: Int) {
        // The pager position indexes straight into complexPhotos, so it relies on the adapter
        // holding the same list that bindPhotoSlider passed in.
        val zeroBasedContentFlag = complexAdvert.complexPhotos[position].isCallingEnabled
        // The video label shows only when the advert has a video and the selected photo does not
        // have isCallingEnabled set, which refines the visibility set in bindComplexDetails.
        complexHasVideoTextView.setVisible(
            complexAdvert.isVideoVisible && !zeroBasedContentFlag
        )

        // A null userId is reported as Long.MIN_VALUE. Positions are sent one-based: a swipe from
        // page 0 to page 1 of 5 photos reports 1, 2 and 5.
        val analyticsModel = PhotoSwipeAnalyticsModel(
            complexAdvert.userId ?: Long.MIN_VALUE,
            previousPhotoPosition + ONE_PHOTO,
            position + ONE_PHOTO,
            complexAdvert.complexPhotos.size
        )
        complexAdvertItemListener.onPhotoSwiped(analyticsModel)
        // Updated only after reporting, so the next swipe uses this page as its starting point.
        previousPhotoPosition = position
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // do nothing
    }

    override fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    /**
     * Items that are not a ComplexAdvert get only the base binding and keep the previously stored
     * advert.
     */
    override fun bind(listItem: ComplexListBaseItem) {
        super.bind(listItem)
        (listItem as? ComplexAdvert)
            ?.let { advert ->
                complexAdvert = advert

                bindComplexDetailsVisibility(complexAdvert)
                bindComplexDetails(complexAdvert)
                bindFavorite(complexAdvert.isFavorite)
                bindPhotoSlider(complexAdvert.complexPhotos)
                bindAddressView(complexAdvert.address)
                bindComplexNumberView(complexAdvert.totalFlatPlansNumber)
                bindComplexFlatPlans(complexAdvert.flatPlans)
                bindComplexDetailsClickListeners()
                bindPriceHint(complexAdvert.priceHint)
            }
    }

    /**
     * All five views share this holder as their listener, so the clicked view is matched by
     * identity. A view that matches no branch is ignored.
     */
    override fun doClick(view: View?) {
        when (view) {
            itemView -> {
                // Same path as onPhotoClicked: an optional complex-clicked event, then the details
                // screen for the advert URL.
                complexAdvert.userId.toStringOrNull()?.let { complexAdvertItemListener.onComplexClicked(it) }
                openComplexDetails(itemView.context, complexAdvert.url.orEmpty())
            }
            showAllView -> {
                // Opens the same details screen, but with the layouts URL, or an empty string when
                // it is null.
                openComplexDetails(itemView.context, complexAdvert.layoutsUrl.orEmpty())
            }
            orderCallView -> {
                openOrderCallFragment(complexAdvert, "complex_listing")
            }
            makeCallView -> {
                complexAdvertItemListener.onMakeCallClicked(complexAdvert, "complex_listing")
            }
            complexFavoriteIcon -> {
                complexAdvertItemListener.onFavoriteClicked(complexAdvert)
            }
        }
    }

    @Suppress("NestedBlockDepth")
    fun bindWithPayload(payloads: List<Any>) {
        // Only Bundle payloads are read. A missing key makes getBoolean return false, which shows
        // the unfilled icon. If several payloads arrive, the last Bundle decides the icon.
        payloads.forEach { payload ->
            if (payload is Bundle) {
                bindFavorite(payload.getBoolean("payload_fav_icon_state_change"))
            }
        }
    }

    private fun bindFavorite(isFavorite: Boolean) {
        val iconId =
            if (isFavorite) R.drawable.ic_favorites_fill else R.drawable.ic_favorites_border_gray
        complexFavoriteIcon.setImageResource(iconId)
    }

    private fun bindComplexDetailsVisibility(listItem: ComplexAdvert) {
        // The divider follows the total flat-plan count, not the flat-plan list: a null or zero
        // count hides it.
        val listVisible = !isTotalFlatPlansNumberEmpty(listItem.totalFlatPlansNumber)
        complexBaspanaTextView.visibility =
            getVisibility(listItem.baspana72025)
        complexIpotekaTextView.visibility = getVisibility(listItem.ipoteka)
        complexInstallmentTextView.visibility = getVisibility(listItem.installment)
        complexCallButtonLayout.visibility = getVisibility(listItem.phoneButtonsVisible)
        showAllView.visibility = getVisibility(listItem.seeAllFlatPlansButtonVisible)
        complexDivider.visibility = getVisibility(listVisible)
    }

    private fun bindComplexDetails(listItem: ComplexAdvert) {
        complexPriceTextView.text = listItem.priceSquareFrom
        complexNameTextView.text = listItem.name
        complexStateTextView.text = listItem.stateLabel
        // Initial video-label state. onPageSelected may hide it again depending on the selected
        // photo.
        complexHasVideoTextView.setVisible(listItem.isVideoVisible)
    }

    private fun bindPhotoSlider(complexPhotos: List<ComplexPhoto>) {
        val photosAreEmpty = complexPhotos.isEmpty()
        // With no photos, INVISIBLE keeps the pager's space in the layout while the placeholder is
        // shown in its place.
        photoViewPager.visibility = if (photosAreEmpty) View.INVISIBLE else View.VISIBLE
        photoPlaceholder.setVisible(photosAreEmpty)
        // Tabs appear only for two or more photos. With exactly one photo, the pager shows but has
        // no indicator.
        photoTabLayout.setVisible(complexPhotos.size > ONE_PHOTO)

        // Photos are handed to the adapter before it is attached, so the pager builds its pages
        // from the new list.
        photoAdapter.updatePhotos(complexPhotos)
        photoViewPager.adapter = photoAdapter
        // Rebinding must not register the same listener twice
        photoViewPager.removeOnPageChangeListener(this)
        // Removing and then adding keeps exactly one registration of this holder across repeated
        // binds of a recycled view.
        photoViewPager.addOnPageChangeListener(this)
        // Called after the adapter is set, so the tabs are created from the adapter's current
        // pages.
        photoTabLayout.setupWithViewPager(photoViewPager)
        // Starts from the pager's current page, so the first swipe after a bind reports from that
        // page.
        previousPhotoPosition = photoViewPager.currentItem
    }

    private fun bindAddressView(address: String?) {
        // Hidden for both null and empty addresses; the text is still assigned, null included.
        complexAddressTextView.visibility = getVisibility(shouldShow = !address.isNullOrEmpty())
        complexAddressTextView.text = address
    }

    private fun bindComplexNumberView(totalFlatPlansNumber: Int?) {
        complexNumberView.visibility =
            getVisibility(shouldShow = !isTotalFlatPlansNumberEmpty(totalFlatPlansNumber))
        // The count is both the plural quantity and the format argument, so 3 selects the
        // resource's form for 3 and inserts "3". A null count leaves the text null.
        val numberString =
            totalFlatPlansNumber?.let {
                itemView.context.resources.getQuantityString(
                    R.plurals.complex_flat_plans_counter_fmt,
                    it, it
                )
            }
        complexNumberView.text = numberString
    }

    private fun bindComplexFlatPlans(flatPlans: List<ComplexFlatPlan>?) {
        flatPlanRecyclerView.visibility = getVisibility(shouldShow = !isFlatPlansEmpty(flatPlans))
        // The adapter is filled whenever the list is non-null, even when empty. In that case the
        // recycler view is already GONE.
        flatPlans?.let { this.initFlatPlanRecyclerView(flatPlans) }
    }

    private fun bindComplexDetailsClickListeners() {
        // Listeners are set again on every bind. Setting a listener replaces the previous one, so
        // they do not pile up.
        itemView.setOnClickListener(this)
        showAllView.setOnClickListener(this)
        orderCallView.setOnClickListener(this)
        makeCallView.setOnClickListener(this)
        complexFavoriteIcon.setOnClickListener(this)
    }

    private fun initFlatPlanRecyclerView(flatPlans: List<ComplexFlatPlan>) {
        flatPlanAdapter.apply {
            setItems(flatPlans)
        }
        // A new LinearLayoutManager is created on each bind, replacing the one from the previous
        // binding.
        flatPlanRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        flatPlanRecyclerView.adapter = flatPlanAdapter
    }

    private fun isFlatPlansEmpty(flatPlans: List<ComplexFlatPlan>?): Boolean =
        flatPlans == null || flatPlans.isEmpty()

    private fun isTotalFlatPlansNumberEmpty(totalFlatPlansNumber: Int?): Boolean =
        totalFlatPlansNumber == null || totalFlatPlansNumber == 0

    private fun openComplexDetails(context: Context, url: String) {
        // The router builds the intent from the URL, and this view's context starts it.
        context.startActivity(complexDetailsRouter.createIntent(context, url))
    }

    private fun openOrderCallFragment(listItem: ComplexAdvert, eventScreen: String) {
        complexAdvertItemListener.onOrderCallClicked(listItem, eventScreen)
    }

    private fun bindPriceHint(priceHint: String) {
        // Whitespace-only hints count as blank and hide the view entirely.
        if (priceHint.isBlank()) {
            priceHintTextView.gone()
        } else {
            priceHintTextView.text = priceHint
            priceHintTextView.show()
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden labels and buttons take no space and the rest of the
     * card closes up.
     */
    private fun getVisibility(shouldShow: Boolean): Int = if (shouldShow) View.VISIBLE else View.GONE
}
