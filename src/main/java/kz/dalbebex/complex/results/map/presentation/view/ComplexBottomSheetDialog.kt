/*
 * Shows a bottom-sheet preview of one housing complex, received as a parcelable argument, by
 * filling an inflated layout with its price, name, state, address, feature badges, layout count
 * and main photo. onCreate reads the argument before anything else, because the lazily created
 * view model and every click handler read `complex`. onViewCreated then binds views, fills them,
 * attaches one debounced click listener and starts observing the view model. Taps on the favourite
 * icon go to the view model. Any other tap opens the complex details screen, with either the
 * layouts URL or the complex URL, and sends a click event.
 */
package kz.dalbebex.complex.results.map.presentation.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.listeners.getDefaultImageLoadProgressListener
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.domain.model.ComplexMap
import kz.dalbebex.includes.Helper
import kz.dalbebex.ui.DebouncingOnClickListener
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Clicks arrive through doClick from DebouncingOnClickListener, and this single instance is
 * attached to the container, the show-all link and the favourite icon.
 */
class ComplexBottomSheetDialog : BottomSheetDialogFragment(), DebouncingOnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws when the argument is missing, so the sheet cannot be shown without
        // a complex; this must run before the view model is first accessed, since its parameters
        // read complex.userId.
        complex = requireNotNull(arguments?.getParcelable(ARG_COMPLEX))
        analyticsFacade.sendEvent(EVENT_VIEW_PREVIEW)
        // setStyle takes effect only when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.layout_complex_advert_item,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.drawable.bg_complex_bottom_sheet)
        bindViews(view)
        setupViews()
        setupListeners()
        // Observation starts last so handleFavoriteIconStateChange always finds
        // favoriteIconImageView already bound.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun doClick(view: View?) {
        // A null view has a null id and falls into the else branch, so it opens complex.url like a
        // tap on the container.
        when (view?.id) {
            R.id.layout_complex_advert_item_favorite_icon -> viewModel.onFavoriteIconClicked(complex.name)
            R.id.layout_complex_advert_item_layouts_show_all -> {
                openComplexDetails(complex.layoutsUrl)
                sendComplexDetailClickEvent()
            }
            else -> {
                openComplexDetails(complex.url)
                sendComplexDetailClickEvent()
            }
        }
    }

    private fun openComplexDetails(url: String) {
        // When the fragment is detached there is no context, and the tap is dropped without
        // starting anything.
        val context = context ?: return
        val intent = complexDetailsRouter.createIntent(context, url)
        startActivity(intent)
    }

    private fun sendComplexDetailClickEvent() {
        // The "complex_name" parameter carries complex.userId converted to text, not complex.name.
        analyticsFacade.sendEvent(
            EVENT_CLICK_COMPLEX,
            EventParameter("complex_name", "${complex.userId}"),
            EventParameter(
                key = "event_screen",
                value = "complex_map"
            )
        )
    }

    private fun bindViews(view: View) {
        containerView = view.findViewById(R.id.layout_complex_advert_item_container)
        priceTextView = view.findViewById(R.id.layout_complex_advert_item_price)
        baspanaView = view.findViewById(R.id.layout_complex_advert_item_7_20_25_text_view)
        ipotekaTextView = view.findViewById(R.id.layout_complex_advert_item_ipoteka_text_view)
        installmentTextView = view.findViewById(R.id.layout_complex_advert_item_installment_text_view)
        nameTextView = view.findViewById(R.id.layout_complex_advert_item_name)
        imageView = view.findViewById(R.id.layout_complex_advert_item_image)
        stateTextView = view.findViewById(R.id.layout_complex_advert_item_state)
        totalLayoutsTextView = view.findViewById(R.id.layout_complex_advert_item_total_layouts)
        addressTextView = view.findViewById(R.id.layout_complex_advert_item_address)
        showAllLayoutsTextView = view.findViewById(R.id.layout_complex_advert_item_layouts_show_all)
        favoriteIconImageView = view.findViewById(R.id.layout_complex_advert_item_favorite_icon)
    }

    private fun setupViews() {
        priceTextView.text = complex.priceSquareFrom
        nameTextView.text = complex.name
        stateTextView.text = complex.stateLabel
        addressTextView.text = complex.address
        // Each badge is shown or hidden by its own boolean flag on the complex.
        baspanaView.setVisible(complex.baspana72025)
        ipotekaTextView.setVisible(complex.ipoteka)
        installmentTextView.setVisible(complex.installment)
        showAllLayoutsTextView.setVisible(complex.seeAllLayoutsButtonVisible)

        // The favourite icon stays hidden until the view model emits a state, which
        // handleFavoriteIconStateChange then makes visible.
        favoriteIconImageView.setGone()

        (nameTextView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            resources.getDimensionPixelOffset(R.dimen.margin_8x)

        // Zero layouts hides the counter entirely; for 3 layouts, 3 is passed both as the quantity
        // that picks the plural form and as the format argument.
        if (complex.nbTotalLayouts == 0) {
            totalLayoutsTextView.setGone()
        } else {
            totalLayoutsTextView.text = totalLayoutsTextView.resources.getQuantityString(
                R.plurals.complex_flat_plans_counter_fmt,
                complex.nbTotalLayouts,
                complex.nbTotalLayouts
            )
            totalLayoutsTextView.setVisible()
        }
        loadImage()
    }

    private fun setupListeners() {
        containerView.setOnClickListener(this)
        showAllLayoutsTextView.setOnClickListener(this)
        favoriteIconImageView.setOnClickListener(this)
    }

    private fun loadImage() {
        // requireContext does not throw here because loadImage runs from onViewCreated, while the
        // fragment is attached.
        ImageLoadManager.with(requireContext())
            .load(complex.mainPhotoUrl)
            .progressListener(
                getDefaultImageLoadProgressListener(complex.mainPhotoUrl, imageLoadLogger)
            )
            .placeholder(R.drawable.ic_no_complex_photo)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(resources.getDimension(R.dimen.radius_4x))
            .into(
                imageView = imageView,
                callback = object : ImageLoadManager.ImageLoaderCallback {
                    // Success and failure are both reported to the image logger with the elapsed
                    // time; the cache flag is always false here.
                    override fun onSuccess(
                        bitmap: Bitmap,
                        elapsedTime: Long,
                        isFromCache: Boolean
                    ) {
                        imageLoadLogger.onImageDownloaded(
                            photoUrl = complex.mainPhotoUrl,
                            downloadTime = elapsedTime,
                            isFromCache = false
                        )
                    }

                    override fun onError(e: Exception, elapsedTime: Long, isFromCache: Boolean) {
                        imageLoadLogger.onImageDownloadFailed(
                            photoUrl = complex.mainPhotoUrl,
                            elapsedTime = elapsedTime,
                            isFromCache = false
                        )
                    }
                }
            )
    }

    /**
     * Koin resolves these lazily on first access, not at construction.
     */
    private val complexDetailsRouter: ComplexDetailsRouter by inject()

    /**
     * The parameter lambda reads complex, so the first access must come after onCreate; onResume
     * and observeViewModel both run later.
     */
    private val viewModel: ComplexPreviewViewModel by viewModel {
        parametersOf(complex.userId)
    }

    /**
     * The logger is resolved with the "advert-list" parameter, and the image callbacks below
     * report through it.
     */
    private val imageLoadLogger: ImageLoadLogger by inject { parametersOf("advert-list") }
    private val analyticsFacade: AnalyticsFacade by inject()

    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var complex: ComplexMap

    /**
     * These view references are assigned in bindViews and are valid only from onViewCreated
     * onward.
     */
    private lateinit var containerView: ViewGroup
    private lateinit var imageView: ImageView
    private lateinit var priceTextView: TextView
    private lateinit var baspanaView: TextView
    private lateinit var ipotekaTextView: TextView
    private lateinit var installmentTextView: TextView
    private lateinit var nameTextView: TextView
    private lateinit var stateTextView: TextView
    private lateinit var totalLayoutsTextView: TextView
    private lateinit var addressTextView: TextView
    private lateinit var showAllLayoutsTextView: TextView
    private lateinit var favoriteIconImageView: ImageView

    private companion object {
        /**
         * Bundle key under which onCreate looks up the parcelable complex.
         */
        const val ARG_COMPLEX = "complex"
        const val EVENT_VIEW_PREVIEW = "view_complex_map_preview"
        const val EVENT_CLICK_COMPLEX = "view_complex_click"
    }

    private fun handleFavoriteIconStateChange(isAddedToFavorites: Boolean) {
        // A filled icon marks a favourite, and a grey outline marks a complex that is not one.
        val drawable = if (isAddedToFavorites) {
            R.drawable.ic_favorites_fill
        } else {
            R.drawable.ic_favorites_border_gray
        }

        favoriteIconImageView.setImageResource(drawable)
        favoriteIconImageView.setVisible()
    }

    private fun observeViewModel() {
        // Both observers are tied to viewLifecycleOwner, so they receive updates only while the
        // fragment's view exists.
        viewModel.favoriteStateLiveData.observe(
            viewLifecycleOwner,
            EventObserver(::handleFavoriteIconStateChange)
        )
        viewModel.errorSnackbarLiveData.observe(
            viewLifecycleOwner,
            EventObserver { Helper.showNetworkError(requireView()) }
        )
    }
}
