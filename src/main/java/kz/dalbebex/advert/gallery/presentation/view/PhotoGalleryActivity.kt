/*
 * Shows an advert's photos in a full-screen pager with a footer of title, price and call button,
 * and a toolbar with share, favourite and delete actions. Clicks go to the view model through its
 * Controller side, and the view model answers through live data: menu visibility flags, footer
 * contents, loading state, snack bars and navigation events. The activity keeps the menu flags in
 * its own fields so that a menu rebuilt by the system shows the same state. The current page
 * survives recreation through the saved state and is returned to the caller in finish(), unless a
 * CloseScreen event marked the advert as deleted.
 */
package kz.dalbebex.advert.gallery.presentation.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.fraud.presentation.FraudMessageBottomSheetDialogRouter
import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryFooterViewData
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryLoadingType
import kz.dalbebex.advert.gallery.presentation.model.PhotoGalleryNavigation
import kz.dalbebex.archivereason.presentation.router.ArchiveReasonsListRouter
import kz.dalbebex.claims.presentation.router.AfterCallDialogRouter
import kz.dalbebex.objects.Advert
import kz.dalbebex.ordercall.presentation.OrderCallRouter
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.setGone
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Full-screen photos of an advert, started by [PhotoGalleryRouter]. On finish it hands back the
 * page the user stopped at as item_position; after the advert was deleted it answers
 * [RESULT_CLOSE_ADVERT] so the details screen closes too.
 */
class PhotoGalleryActivity : BaseDalbebexFragmentActivity(), PhotoGallerySlideClickedListener {

    /**
     * Reads the photo URLs and the starting page from the launch intent.
     */
    private val intentAdapter = PhotoGalleryIntentAdapter()

    /**
     * Lazy, so the extra is read on first use, at the latest when the view model is created;
     * requireNotNull throws if the intent has no advert.
     */
    private val advert: Advert by lazy { requireNotNull(intent.getParcelableExtra<Advert>(ADVERT_EXTRA)) }

    private val viewModel by viewModel<PhotoGalleryViewModel> {
        // The source extra may be absent, in which case null is passed.
        parametersOf(advert, intent.getStringExtra(ADVERT_SOURCE_EXTRA))
    }
    /**
     * The same view model is used twice, once for observing state and once for sending user
     * actions.
     */
    private val liveDataProvider: PhotoGalleryContract.LiveDataProvider by lazy { viewModel }
    private val controller: PhotoGalleryContract.Controller by lazy { viewModel }

    private val afterCallDialogRouter by inject<AfterCallDialogRouter>()
    private val orderCallRouter by inject<OrderCallRouter>()
    private val archiveReasonsListRouter by inject<ArchiveReasonsListRouter>()

    private lateinit var viewPager: ViewPager
    private lateinit var footerView: View
    private lateinit var titleTextView: TextView
    private lateinit var priceTextView: TextView
    private lateinit var callButton: Button

    /**
     * Copies of the last values from live data, applied to the menu whenever it is prepared, so
     * the items keep their state after the menu is rebuilt.
     */
    private var isFavorite = false
    private var isFavoriteVisible = false
    private var isShareVisible = false
    private var isDeleteVisible = false
    /**
     * Set only by a CloseScreen event; finish() then reports RESULT_CLOSE_ADVERT instead of the
     * page position.
     */
    private var isAdvertDeleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_gallery)

        val toolbar = findViewById<Toolbar>(R.id.activity_photo_gallery_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = null

        viewPager = findViewById(R.id.activity_photo_gallery_hacky_view_pager)
        footerView = findViewById(R.id.activity_photo_gallery_footer_view)
        titleTextView = findViewById(R.id.activity_photo_gallery_title)
        priceTextView = findViewById(R.id.activity_photo_gallery_price)
        callButton = findViewById(R.id.activity_photo_gallery_call_button)
        // The view model decides between dialing, showing the order-call dialog or the fraud
        // sheet, and answers through navigation events.
        callButton.setOnClickListener { controller.onCallButtonClicked() }

        val state = intentAdapter.getPhotoImages(intent)
        // Without images from the intent, the pager is left empty.
        viewPager.adapter = PhotoPagerAdapter(state?.images.orEmpty(), this)
        // A saved position wins over the intent's position, which wins over 0; e.g. after rotation
        // on page 4, page 4 is shown even if the intent asked for page 2.
        viewPager.currentItem = savedInstanceState?.getInt(ITEM_POSITION_EXTRA) ?: state?.pagerPosition ?: 0
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                controller.onPhotoSwiped()
            }
        })

        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ITEM_POSITION_EXTRA, viewPager.currentItem)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_photo_gallery, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        applyMenuState(menu)
        // The stored flags are applied first, and only then is the controller told; its answer
        // arrives through live data and is applied by invalidateMenuItems.
        controller.onPrepareOptionsMenu()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.activity_photo_gallery_action_share -> controller.onShareClicked()
            R.id.activity_photo_gallery_action_favorite -> controller.onFavoriteClicked()
            R.id.activity_photo_gallery_action_delete -> controller.onDeleteClicked()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are ignored; returning from this request is enough for the
        // controller to decide whether to show the after-call dialog.
        if (requestCode == AFTER_CALL_DIALOG_REQUEST_CODE) {
            controller.openAfterCallDialog()
        }
    }

    override fun finish() {
        // Result codes and request codes are separate, so RESULT_CLOSE_ADVERT sharing its value
        // with AFTER_CALL_DIALOG_REQUEST_CODE does not clash.
        if (isAdvertDeleted) {
            setResult(RESULT_CLOSE_ADVERT)
        } else {
            // The caller gets the page that was open when the screen closed, e.g. page 3 if the
            // user swiped from 1 to 3.
            setResult(Activity.RESULT_OK, Intent().putExtra(ITEM_POSITION_EXTRA, viewPager.currentItem))
        }
        super.finish()
    }

    override fun onSlideToLeftClicked() {
        // ViewPager clamps the item to its range, so a left tap on the first page stays on page 0
        // and a right tap on the last page stays on the last.
        viewPager.currentItem = viewPager.currentItem - 1
    }

    override fun onSlideToRightClicked() {
        viewPager.currentItem = viewPager.currentItem + 1
    }

    private fun observeViewModel() {
        liveDataProvider.getGalleryActionsVisibleLiveData().observe(this) { isVisible ->
            footerView.setVisible(isVisible)
        }
        liveDataProvider.getFooterViewLiveData().observe(this, ::showFooter)
        liveDataProvider.getLoadingTypeLiveData().observe(this) { loadingType ->
            when (loadingType) {
                is PhotoGalleryLoadingType.CallButton -> callButton.isEnabled = !loadingType.isProgressActive
            }
        }
        // The pair is destructured as (favourite state, visibility); the icon depends on the first
        // value and whether the item is shown depends on the second.
        liveDataProvider.getFavoriteLiveData().observe(this) { (favorite, visible) ->
            isFavorite = favorite
            isFavoriteVisible = visible
            invalidateMenuItems()
        }
        liveDataProvider.getShareMenuLiveData().observe(this) {
            isShareVisible = it
            invalidateMenuItems()
        }
        liveDataProvider.getDeleteMenuLiveData().observe(this) {
            isDeleteVisible = it
            invalidateMenuItems()
        }
        liveDataProvider.getSnackBarLiveData().observe(this, ::showSnackBar)
        liveDataProvider.getNavigationLiveData().observe(this, ::handleNavigation)
    }

    /**
     * The view model answers onPrepareOptionsMenu through live data, so the menu items are
     * updated here rather than by invalidating the menu, which would ask it again.
     */
    private fun invalidateMenuItems() {
        // The toolbar was set as the support action bar, so its menu is the one inflated in
        // onCreateOptionsMenu; findItem returns null before inflation, and the safe calls skip
        // those items.
        applyMenuState(findViewById<Toolbar>(R.id.activity_photo_gallery_toolbar).menu)
    }

    private fun applyMenuState(menu: Menu) {
        menu.findItem(R.id.activity_photo_gallery_action_share)?.isVisible = isShareVisible
        menu.findItem(R.id.activity_photo_gallery_action_delete)?.isVisible = isDeleteVisible
        menu.findItem(R.id.activity_photo_gallery_action_favorite)?.apply {
            isVisible = isFavoriteVisible
            setIcon(if (isFavorite) R.drawable.ic_favorites_fill else R.drawable.ic_favorites_border_gray)
        }
    }

    private fun showFooter(footer: PhotoGalleryFooterViewData) {
        titleTextView.text = footer.advertTitleText
        priceTextView.text = footer.advertPriceText
        if (footer.isCallButtonVisible) callButton.setVisible() else callButton.setGone()
    }

    private fun showSnackBar(data: SnackBarData) {
        // Only single-line snack bars can be drawn here; data of any other kind is dropped.
        if (data !is SingleLineSnackBarData) return
        customSnackBar(this, data.duration, data.theme) {
            title { text = data.title }
            icon { res = data.iconRes }
        }.show()
    }

    private fun handleNavigation(navigation: PhotoGalleryNavigation) {
        when (navigation) {
            is PhotoGalleryNavigation.Share -> shareUrl(navigation.url)
            is PhotoGalleryNavigation.Call -> openPhoneDialer(navigation.phone)
            is PhotoGalleryNavigation.CloseScreen -> {
                // The flag has to be set before finish(), because finish() reads it to choose the
                // result.
                isAdvertDeleted = true
                finish()
            }
            is PhotoGalleryNavigation.AfterCallDialog ->
                afterCallDialogRouter.createFragment(navigation.afterCallDialogData)
                    .show(supportFragmentManager, AFTER_CALL_DIALOG_TAG)
            is PhotoGalleryNavigation.OrderCallDialog ->
                orderCallRouter.newInstance(navigation.orderCallComplexViewData)
                    .show(supportFragmentManager, ORDER_CALL_DIALOG_TAG)
            is PhotoGalleryNavigation.OpenDeleteConfirmationDialog ->
                AlertDialog.Builder(this, R.style.DalbebexRedAlertDialogTheme)
                    .setMessage(navigation.message)
                    .setPositiveButton(navigation.positiveTextResId) { _, _ -> controller.onDeleteConfirmClicked() }
                    .setNegativeButton(R.string.dialog_button_cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            is PhotoGalleryNavigation.OpenArchiveReasonsDialog ->
                archiveReasonsListRouter.createFragment(navigation.advertId, navigation.archiveReasonsCommon)
                    .show(supportFragmentManager)
            is PhotoGalleryNavigation.FraudBottomSheet ->
                FraudMessageBottomSheetDialogRouter().newInstance(
                    navigation.phones,
                    threadId = null,
                    sourceScreen = FraudMessageDialogSourceScreen.AdvertView,
                    advertId = null
                ).show(supportFragmentManager, CALL_DIALOG_TAG)
        }
    }

    /**
     * A plain text send intent in a chooser, so the user picks which app gets the URL.
     */
    private fun shareUrl(url: String) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }
        startActivity(Intent.createChooser(sendIntent, getText(R.string.share)))
    }

    @Suppress("DEPRECATION")
    private fun openPhoneDialer(phone: String) {
        // Without telephony the call event does nothing.
        if (Util.isTelephonyEnabled(this)) {
            Util.callPhoneAndTrack(this, phone)
        }
    }

    /**
     * One page per photo URL; each page passes taps on its sides to the slide listener.
     */
    private class PhotoPagerAdapter(
        private val images: List<String>,
        private val slideClickedListener: PhotoGallerySlideClickedListener
    ) : PagerAdapter() {

        override fun getCount(): Int = images.size

        /**
         * The key object for each page is its view, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setOnClickListener {
                    // A page that has not been laid out yet has width 0, and there would be no
                    // half to compare against, so the tap is ignored.
                    if (it.width == 0) return@setOnClickListener
                    // Compares against half the page width: on a 1080 px page, a tap at x = 300
                    // goes left and a tap at x = 540 or more goes right.
                    if (lastTouchX < it.width / 2) {
                        slideClickedListener.onSlideToLeftClicked()
                    } else {
                        slideClickedListener.onSlideToRightClicked()
                    }
                }
                // Returning false lets the event go on to the click handling and to the pager's
                // swipe; the x is stored here because touch events come before the click fires.
                setOnTouchListener { _, event ->
                    lastTouchX = event.x
                    false
                }
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Each page loads its photo URL when the pager creates it and is removed in
            // destroyItem when the pager drops it.
            ImageLoadManager.with(imageView).load(images[position]).into(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * The adapter has one value for all of its pages; it holds the x of the last touch on any
         * page, which is the page that gets clicked.
         */
        private var lastTouchX = 0f
    }

    companion object {
        /**
         * Asks the details screen to close: the advert was deleted from the gallery.
         */
        const val RESULT_CLOSE_ADVERT = 3

        private const val ADVERT_EXTRA = "advert"
        private const val ADVERT_SOURCE_EXTRA = "advert_source"
        /**
         * The same key is used for the saved instance state and for the result intent sent to the
         * caller.
         */
        private const val ITEM_POSITION_EXTRA = "item_position"
        /**
         * Checked in onActivityResult to decide whether the after-call dialog should be
         * considered.
         */
        private const val AFTER_CALL_DIALOG_REQUEST_CODE = 3
        private const val AFTER_CALL_DIALOG_TAG = "after_call_dialog"
        private const val ORDER_CALL_DIALOG_TAG = "order_call_dialog"
        private const val CALL_DIALOG_TAG = "call_dialog"
    }
}
