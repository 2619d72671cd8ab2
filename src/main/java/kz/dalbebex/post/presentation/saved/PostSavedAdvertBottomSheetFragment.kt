/*
 * Shows a bottom sheet summarising a saved advert draft and lets the user either resume that draft
 * or discard it and start over. Draft fields flow from LiveData on PostSavedAdvertViewModel into
 * the views through one observer per field. The views are looked up first in onViewCreated, then
 * click listeners and observers are attached, so every lateinit view exists before anything uses
 * it. Both post actions close the sheet and launch the create-advert screen with the category id
 * and source taken from the fragment arguments.
 */
package kz.dalbebex.post.presentation.saved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.extensions.visible
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.ui.dialog.NonDraggableBottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val DEFAULT_SOURCE = "unknown"

/**
 * One onClick handles the close, continue and new-post buttons, told apart by view id.
 */
class PostSavedAdvertBottomSheetFragment : NonDraggableBottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var closeImageView: ImageView
    private lateinit var priceTextView: TextView
    private lateinit var categoryTextView: TextView
    private lateinit var addressTextView: TextView
    private lateinit var regionTextView: TextView
    private lateinit var imageView: ImageView
    private lateinit var continuePostButton: Button
    private lateinit var startNewPostButton: Button
    private lateinit var photosCounterTextView: TextView

    private val viewModel: PostSavedAdvertViewModel by viewModel()
    private val createAdvertRouter: CreateAdvertRouter by inject()
    /**
     * Lazy, so the loader is built on first use, when the first photo path arrives.
     */
    private val imageLoadManager: ImageLoaderRequestFactory by lazy {
        ImageLoadManager.with(this)
    }

    /**
     * Read from the arguments on every access: missing arguments or a missing key give "unknown".
     */
    private val source: String
        get() = arguments?.getString("source") ?: "unknown"

    /**
     * Bundle.getInt returns 0 for a missing key, and null arguments also give 0.
     */
    private val categoryId: Int
        get() = arguments?.getInt("category_id") ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // A restored dialog is closed instead of being shown again
        if (savedInstanceState != null) dismiss()
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is created, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.bottom_sheet_fragment_post_saved_advert,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupListeners()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Set here rather than in onCreate because the dialog object exists by onResume. Tapping
        // outside the sheet then no longer closes it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onClick(view: View?) {
        // The ids are compared with the lateinit views, so this only works after initViews. A null
        // view or any other id does nothing.
        when (view?.id) {
            closeImageView.id -> {
                dismiss()
            }
            continuePostButton.id -> {
                // Resuming passes the SAVED_POST origin. Starting a new post clears the saved data
                // first and then passes a null origin.
                openPostAdvert(PostAdvertOrigin.SAVED_POST)
            }
            startNewPostButton.id -> {
                viewModel.clearPostAdvertData()
                openPostAdvert()
            }
        }
    }

    private fun initViews(view: View) {
        closeImageView =
            view.findViewById(R.id.bottom_sheet_fragment_post_saved_advert_close_image_view)
        priceTextView = view.findViewById(R.id.layout_post_advert_template_block_view_price)
        categoryTextView = view.findViewById(R.id.layout_post_advert_template_block_view_category)
        addressTextView = view.findViewById(R.id.layout_post_advert_template_block_view_address)
        regionTextView = view.findViewById(R.id.layout_post_advert_template_block_view_region)
        imageView = view.findViewById(R.id.layout_post_advert_template_block_view_image)
        continuePostButton =
            view.findViewById(R.id.bottom_sheet_fragment_post_saved_advert_continue_button)
        startNewPostButton =
            view.findViewById(R.id.bottom_sheet_fragment_post_saved_advert_new_post_button)
        photosCounterTextView =
            view.findViewById(R.id.layout_post_advert_template_block_view_photos_counter)
    }

    private fun setupListeners() {
        closeImageView.setOnClickListener(this)
        continuePostButton.setOnClickListener(this)
        startNewPostButton.setOnClickListener(this)
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and never
            // reach stale views.
            priceLiveData.observe(viewLifecycleOwner, ::setPrice)
            descriptionLiveData.observe(viewLifecycleOwner, ::setDescription)
            addressLiveData.observe(viewLifecycleOwner, ::setAddress)
            regionLiveData.observe(viewLifecycleOwner, ::setRegion)
            photoPath.observe(viewLifecycleOwner, ::setPhoto)
            photoCount.observe(viewLifecycleOwner, ::setPhotoCounter)
        }
    }

    private fun setPrice(price: String) {
        priceTextView.text = price
    }

    private fun setDescription(description: String) {
        // The description value is written into the category text view.
        categoryTextView.text = description
    }

    private fun setAddress(address: Pair<String, String>) {
        // The view is made visible on every address emission, so it stays in whatever state the
        // layout gives it until the first address arrives.
        addressTextView.visible()
        addressTextView.text = getAddressText(address)
    }

    private fun getAddressText(address: Pair<String, String>): String {
        // Fills the two placeholders of the format string with the pair's first and second values,
        // in that order.
        return getString(
            R.string.layout_post_advert_template_block_view_address,
            address.first,
            address.second,
        )
    }

    private fun setRegion(regionPair: Pair<String, String?>) {
        regionTextView.text = getRegionText(regionPair)
    }

    private fun getRegionText(regionPair: Pair<String, String?>): String {
        val (region, city) = regionPair
        // For example, ("A", null) or ("A", "") gives "A", and ("A", "B") gives "A, " followed by
        // a line break and then "B".
        return if (city.isNullOrEmpty()) {
            region
        } else {
            "$region, \n$city"
        }
    }

    private fun setPhoto(photoPath: String) {
        // Loads the image from a URI string, showing the placeholder until the image is ready.
        imageLoadManager
            .loadViaUri(photoPath)
            .placeholder(R.drawable.ic_flat_placeholder)
            .scale(ImageView.ScaleType.FIT_CENTER)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .into(imageView)
    }

    private fun setPhotoCounter(photoCount: Int) {
        // A count of 3 shows "3", and the counter is made visible once any count arrives.
        photosCounterTextView.text = photoCount.toString()
        photosCounterTextView.visible()
    }

    private fun openPostAdvert(origin: PostAdvertOrigin? = null) {
        // Allowing state loss lets the sheet close without an exception even if the state has
        // already been saved. The sheet is closed before the next screen starts.
        dismissAllowingStateLoss()
        startActivity(
            createAdvertRouter.createIntent(
                requireContext(),
                categoryId = categoryId,
                source = source,
                origin = origin
            )
        )

        // Runs after startActivity so the slide animation applies to that transition. It is
        // skipped if the fragment is no longer attached to an activity.
        activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }
}
